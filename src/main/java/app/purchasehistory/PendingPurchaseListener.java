package app.purchasehistory;

import android.widget.Toast;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.service.purchase.ShopPurchaseListener;

/**
 * Ends a pending purchase's check: the row stops confirming and the list is read again; a failed
 * check says so.
 */
public final class PendingPurchaseListener implements ShopPurchaseListener {
    public final PurchaseHistoryAdapter adapter;
    public final String orderID;

    public PendingPurchaseListener(PurchaseHistoryAdapter adapter, String orderID) {
        this.adapter = adapter;
        this.orderID = orderID;
    }

    @Override
    public void onPurchaseError(BelsatroPurchaseData purchaseData, int errorCode, String errorMessage) {
        Toast.makeText(BelsatroSdk.getContext(), R.string.belsatro_pending_purchase_failed, Toast.LENGTH_LONG).show();
        // After the toast, a failure ends the same way as a success, so the row stops confirming
        // either way.
        onPurchaseSuccess(purchaseData);
    }

    @Override
    public void onPurchaseSuccess(BelsatroPurchaseData purchaseData) {
        // Removed before reloading, so the rebuilt rows no longer show this order as pending.
        adapter.pendingOrderIds.remove(orderID);
        adapter.clearData();
        // The list is emptied above and filled again from Realm asynchronously; one task reads, a
        // second receives the rows.
        BelsatroRealmHelper.read(new PurchaseQueryTask(adapter)).onResult(new PurchaseQueryTask(adapter)).runTransactionAsync();
    }
}
