/*
 * Reads purchase records from the database and hands them to the adapter, together with a
 * participant lookup for each order. One class serves as both transaction and result listener:
 * runTransaction runs the query, and onTransactionResult distributes what it returned.
 */
package app.purchasehistory;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import logging.Logger2;

public final class PurchaseQueryTask implements BelsatroRealmHelper.BelsatroTransaction,
        BelsatroRealmHelper.TransactionResultListener {

    public final PurchaseHistoryAdapter adapter;

    public PurchaseQueryTask(PurchaseHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object runTransaction(@NonNull Realm realm) {

        RealmQuery<BelsatroPurchaseData> query = realm.where(BelsatroPurchaseData.class);
        // With a contest key on the adapter, only that contest's purchases are matched; with none,
        // all purchases are read and a warning is logged.
        if (!TextUtils.isEmpty(null))
            query.equalTo("participantKey", (String) null);
        else if (!TextUtils.isEmpty(adapter.contestKey))
            query.equalTo("contestKey", adapter.contestKey);
        else
            Logger2.e("PurchaseHistoryAdapter", "Warning all purchases loaded");

        List<BelsatroPurchaseData> purchases = query.findAll();
        // Unmanaged copies are returned so the result can be used after the transaction's realm
        // has closed.
        purchases = realm.copyFromRealm(purchases);
        return purchases;
    }

    @Override
    public void onTransactionResult(Object obj) {
        List<BelsatroPurchaseData> purchases = (List<BelsatroPurchaseData>) obj;
        // An empty result still clears and refreshes the list, so no old rows remain.
        if (purchases == null || purchases.isEmpty()) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            return;
        }

        // This must be set before the first merge so that addEntry waits for every purchase; for
        // example, with five purchases the list appears when the fifth pair completes.
        adapter.expectedCount = purchases.size();

        for (BelsatroPurchaseData purchase : purchases) {
            final String orderID = purchase.getOrderID();

            // receive from db and add to adapter for displaying
            adapter.mergeData(purchase, orderID);

            // fetch the participant data of this order
            CacheEntry entry = CacheFactory.participantHelper(purchase.getParticipantKey());
            // orderID is captured in each loop pass, so each participant lands on its own order's
            // entry.
            entry.dataCallback = data -> adapter.mergeData(data, orderID);
            entry.refreshFromDatabase(true);
        }
    }
}
