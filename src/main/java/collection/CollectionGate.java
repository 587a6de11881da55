package collection;

import com.google.android.gms.tasks.TaskCompletionSource;

import firebase.AppUtil;

/**
 * Whether crash data may be collected: firstSignal completes when collection is switched on,
 * secondSignal when the app allows it.
 */
public final class CollectionGate {
    public final AppUtil app;
    /**
     * Typed as Object, so callers must cast to TaskCompletionSource to complete it.
     */
    public final Object firstSignal = new TaskCompletionSource();
    public final Object secondSignal = new TaskCompletionSource();
    public final Object lock = new Object();

    public CollectionGate(AppUtil app) {
        this.app = app;
    }
}
