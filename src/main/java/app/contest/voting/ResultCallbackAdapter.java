/*
 * Forwards results from three listener interfaces to a single ResultCallback. onResult and
 * onAfterTransaction pass the boolean on and do nothing when the callback is null.
 * onTransactionResult needs a non-null callback and uses kind to pick the cast.
 */
package app.contest.voting;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import app.ui.util.ResultCallback;
import app.net.ResultListener;
import app.vote.VoteService;

public final class ResultCallbackAdapter implements BelsatroRealmHelper.OnAfterTransactionListener,
        BelsatroRealmHelper.TransactionResultListener,
        ResultListener {
    public final ResultCallback callback;
    public final int kind;

    public ResultCallbackAdapter(ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean confirmed) {
        VoteService service = VoteService.instance;
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(confirmed);
        }
    }

    @Override
    public final void onAfterTransaction(boolean result) {
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public final void onTransactionResult(Object result) {
        // Example: kind 1 with a shop package forwards the package; kind 0 with Boolean.TRUE
        // forwards true.
        switch (kind) {
            // Kind 1 expects a BelsatroShopPackage. Any other kind expects a Boolean, and a
            // different type fails the cast.
            case 1:
                this.callback.onResult((BelsatroShopPackage) result);
                return;
            default:
                this.callback.onResult((Boolean) result);
                return;
        }
    }
}
