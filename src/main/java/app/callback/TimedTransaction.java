package app.callback;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.List;

/**
 * Transaction result handler that carries the time its request started; kind picks the target.
 * Kind 2: the time slots of a convention view's timeline.
 */
public final class TimedTransaction implements BelsatroRealmHelper.TransactionResultListener {
    public final Object target;
    public final int kind;
    public final long startTime;

    public TimedTransaction(Object target, int kind, long startTime) {
        this.target = target;
        this.kind = kind;
        this.startTime = startTime;
    }

    @Override
    public final void onTransactionResult(Object result) {
        switch (kind) {
            case 2:
                // startTime goes along unchanged; for kind 2, result must be a List.
                BelsatroConventionView.onTimeslotsLoaded((BelsatroConventionView) target, startTime, (List) result);
                break;
            default:
                // Any kind but 2 throws, so a new kind needs its own case.
                throw new IllegalStateException("Unknown TimedTransaction kind " + kind);
        }
    }
}
