/*
 * Routes a loaded conversation to the right child screen of ConvoFragment. As a DataCallback it
 * receives ConvoData, and only when that data has settings does it start an async Realm read. In
 * that read, fresh instances act as query and result handler: the query copies the conversation's
 * channels out of Realm, most recently updated first. The result opens the chat for the first
 * channel, or a chat with no channel when there are none.
 */
package app.convo;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import data.loader.DataCallback;

public final class ConvoDataListener implements DataCallback, BelsatroRealmHelper.BelsatroTransaction,
        BelsatroRealmHelper.TransactionResultListener {
    public final ConvoFragment fragment;

    public ConvoDataListener(ConvoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onData(Object data) {
        ConvoData convo = (ConvoData) data;

        ConvoFragment fragment = this.fragment;

        // Null data or data without settings opens nothing, so the fragment keeps its current
        // content.
        if (convo != null && convo.getSettings() != null) {
            // Separate instances act as query and callback; each holds only the fragment, so no
            // state passes between them.
            BelsatroRealmHelper.read(new ConvoDataListener(fragment))
                    .onResult(new ConvoDataListener(fragment))
                    .runTransactionAsync();
        }
    }

    @Override
    public Object runTransaction(Realm realm) {
        ConvoFragment fragment = this.fragment;

        var intent = fragment.getArguments();
        // A missing arguments Bundle gives a null key, and the query then matches channels whose
        // convoKey is null.
        String key = intent == null ? null : intent.getString("intent_convo_key");

        // Sorting by updated descending puts the most recently updated channel at index 0, which
        // onTransactionResult opens.
        RealmResults channels = realm.where(ConvoChannelData.class).equalTo("convoKey", key)
                .sort("updated", Sort.DESCENDING)
                .findAll();

        // copyFromRealm detaches the results so the list stays usable after the Realm instance
        // closes and on the thread that handles the result.
        return channels != null ? realm.copyFromRealm(channels) : null;
    }

    @Override
    public void onTransactionResult(Object result) {
        var channels = (List<ConvoChannelData>) result;

        ConvoFragment fragment = this.fragment;

        // A null or empty list still opens a chat, one without intent_chat_key.
        if (channels == null || channels.isEmpty()) {
            fragment.showChat(null);
            return;
        }

        ConvoChannelData data = channels.get(0);
        // A null first element opens nothing.
        if (data != null) {
            fragment.showChat(data);
        }
    }
}
