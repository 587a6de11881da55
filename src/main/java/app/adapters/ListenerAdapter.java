package app.adapters;

import java.util.concurrent.atomic.AtomicReference;

import app.core.DispatchAdapter;
import app.observable.Observable;

/** Stores the published value in the adapter's reference (its "delegate"). */
public final class ListenerAdapter implements Observable.Subscriber {
    public final DispatchAdapter adapter;
    public final int kind;

    public ListenerAdapter(DispatchAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    /**
     * delegate must hold an AtomicReference, or the cast throws. Each value replaces the last one.
     */
    @Override
    public void onAvailable(Object value) {
        ((AtomicReference) adapter.delegate).set(value);
    }
}
