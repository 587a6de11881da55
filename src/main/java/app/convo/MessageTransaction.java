/*
 * Transaction body and result handlers for ChatFragment, with mode picking the behaviour in each
 * method. In runTransaction, mode 0 fetches the newest bot message of the chat's channel, and any
 * other mode fetches all of the channel's messages oldest first; both results are copied out of
 * Realm. In onTransactionResult, mode 1 appends one message and any other mode replaces all rows.
 * ChatFragment pairs 0 with 1 and 3 with 4, so each query's result type matches its handler's
 * cast.
 */
package app.convo;

import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

import app.net.ResultListener;

public final class MessageTransaction implements BelsatroRealmHelper.BelsatroTransaction,
        BelsatroRealmHelper.TransactionResultListener, ResultListener {
    /**
     * Each method reads it on its own: a mode used for a query must pair with a handler whose cast
     * fits that query's result, or the cast throws ClassCastException.
     */
    public final int mode;
    public final ChatFragment chat;

    public MessageTransaction(ChatFragment chat, int mode) {
        this.mode = mode;
        this.chat = chat;
    }

    @Override
    public Object runTransaction(Realm realm) {
        final ChatFragment chat = this.chat;

        switch (mode) {
            case 0: {
                String key = chat.channelKey;
                // findFirst on a created-descending sort gives the latest bot message, or null
                // when the channel has none.
                var messages = realm.where(ConvoMessageData.class)
                        .equalTo("channelKey", key)
                        .equalTo("actorType", "bot")
                        .sort("created", Sort.DESCENDING)
                        .findFirst();

                // A single object is returned here, not a list, so its handler must be mode 1.
                return messages != null ? realm.copyFromRealm(messages) : null;
            }
            default: {
                String key = chat.channelKey;
                // Ascending order puts the oldest message at the top of the list.
                var messages = realm.where(ConvoMessageData.class)
                                .equalTo("channelKey", key)
                                .sort("created", Sort.ASCENDING)
                                .findAll();

                return messages != null ? realm.copyFromRealm(messages) : null;
            }
        }
    }

    @Override
    public void onTransactionResult(Object result) {
        final ChatFragment chat = this.chat;

        switch (mode) {
            case 1: {
                var item = (ConvoMessageData) result;

                var adapter = chat.adapter;
                // A null result, meaning no bot message, still ends loading, refreshes and moves
                // to the content phase.
                if (item != null) {
                    adapter.addItem(item, item.getKey());
                }

                adapter.updateLoadingState(false);
                adapter.refresh();

                chat.startContentPhase();

                return;
            }
            default: {
                var items = (List<ConvoMessageData>) result;

                var adapter = chat.adapter;
                // Clearing before adding makes this a full replacement, so rows that sendMessage
                // appended earlier are dropped.
                adapter.clearItems();

                if (items != null) {
                    for (var item : items) {
                        adapter.addItem(item, item.getKey());
                    }
                }

                adapter.updateLoadingState(false);
                adapter.refresh();

                chat.startContentPhase();

                return;
            }
        }
    }

    @Override
    public void onResult(boolean success) {
        final ChatFragment chat = this.chat;

        // Both branches hide the input bar, remove the typing card from the adapter and mark the
        // chat ready; only the order of the first two steps differs. View.INVISIBLE keeps the
        // bar's space in the layout, unlike GONE.
        switch (mode) {
            case 2: {
                chat.adapter.removeView(chat.typingCard);
                chat.inputBar.setVisibility(View.INVISIBLE);
                chat.notifyReady();
                return;
            }
            default: {
                chat.inputBar.setVisibility(View.INVISIBLE);
                chat.adapter.removeView(chat.typingCard);
                chat.notifyReady();
            }
        }
    }
}
