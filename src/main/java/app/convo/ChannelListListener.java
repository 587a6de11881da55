/*
 * Callback shared by ChannelListFragment's Realm transaction and its fetch request. A transaction
 * result replaces the fragment's adapter rows with the returned channels, and a request result
 * marks the fragment ready whatever its success flag.
 */
package app.convo;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;

import java.util.List;

import app.net.ResultListener;

public final class ChannelListListener implements BelsatroRealmHelper.TransactionResultListener, ResultListener {
    public final ChannelListFragment fragment;

    public ChannelListListener(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransactionResult(Object data) {
        var items = (List<ConvoChannelData>) data;
        var adapter = this.fragment.adapter;
        // Clearing first makes each result a full replacement; a null list leaves the adapter
        // empty but still ends loading and refreshes.
        adapter.clearItems();
        if (items != null) {
            for (var item : items) {
                // Each channel's key is used as its row key.
                adapter.addItem(item, item.getKey());
            }
        }
        this.fragment.adapter.updateLoadingState(false);
        adapter.refresh();
    }

    @Override
    public void onResult(boolean success) {
        this.fragment.notifyReady();
    }
}
