package apploader;

import app.net.ResultListener;

import appdata.FetchAppRequest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import transaction.TransactionLambdas;

/**
 * Fetches one app by key and stores it, then hands the stored apps to {@link #callback}
 * (read on a background thread when started with {@code async}).
 */
public final class AppLoadTask implements ResultListener {
    public final String appKey;
    public BelsatroRealmHelper.TransactionResultListener callback;
    public boolean async;

    public AppLoadTask(String appKey) {
        this.appKey = appKey;
    }

    /**
     * callback is read only when the fetch returns, so set it before calling start.
     */
    public final void start(boolean async) {
        this.async = async;
        FetchAppRequest request = new FetchAppRequest(appKey, null);
        request.resultListener = this;
        request.execute();
    }

    @Override
    public final void onResult(boolean success) {
        // This runs whether or not the fetch succeeded, so callback always hears back with
        // whatever is stored.
        BelsatroRealmHelper helper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new TransactionLambdas(15)).onResult(callback);
        if (async) {
            helper.runTransactionAsync();
        } else {
            helper.runTransactionSync();
        }
    }
}
