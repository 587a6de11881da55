package inject;

import java.util.ArrayList;
import java.util.List;

import components.TaskExecutor;

/**
 * A component that may be provided later: callbacks added before it is set run when set is
 * called, later ones at once.
 */
public final class DeferredValue implements TaskExecutor, ValueProvider {
    private final List<DeferredCallback> waiting = new ArrayList<>();
    private Object value;
    private boolean provided;

    @Override
    public Object get() {
        return value;
    }

    @Override
    public void whenAvailable(DeferredCallback callback) {
        // Check and enqueue under one lock, so a callback added while set runs is either queued
        // for it or run here, never lost.
        synchronized (this) {
            if (!provided) {
                waiting.add(callback);
                return;
            }
        }
        // Runs outside the lock, so the callback does not hold this monitor.
        callback.handle(this);
    }

    public void set(Object value) {
        List<DeferredCallback> callbacks;
        synchronized (this) {
            this.value = value;
            provided = true;
            // Copy and clear under the lock, then run outside it; a second set reruns nothing.
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (DeferredCallback callback : callbacks) {
            callback.handle(this);
        }
    }
}
