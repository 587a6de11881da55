/*
 * Adapts one helper step to Runnable so it can go through StateHolder.execute; executeTransactions
 * uses codes 1 to 4, and code 0 goes to BelsatroRealm.postTransactionAsync.
 */
package com.belsatro.sdk.db.realm;

// Runs the deferred helper callback selected by action
public final class BelsatroRealmTask implements Runnable {
    public final int action;
    public final BelsatroRealmHelper helper;

    public BelsatroRealmTask(BelsatroRealmHelper belsatroRealmHelper, int action) {
        this.action = action;
        this.helper = belsatroRealmHelper;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                BelsatroRealm.postTransactionAsync(helper);
                break;
            case 1:
                BelsatroRealmHelper.notifyResultListener(helper);
                break;
            case 2:
                BelsatroRealmHelper.notifyTransactionError(helper);
                break;
            case 3:
                BelsatroRealmHelper.notifyTransactionSuccess(helper);
                break;
            // Every code outside 0 to 3, including the 4 used by executeTransactions, notifies the
            // after-transaction listener.
            default:
                BelsatroRealmHelper.notifyAfterTransaction(helper);
        }
    }
}
