package camerainternal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

/** Hands one lifecycle event to the registry, once even if run again. */
public final class DispatchRunnable implements Runnable {
    private final LifecycleRegistry registry;
    private final Lifecycle.Event event;
    /**
     * This is a plain field, so the once-only rule holds only when run is called from one thread.
     */
    private boolean wasExecuted;

    public DispatchRunnable(LifecycleRegistry registry, Lifecycle.Event event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!wasExecuted) {
            registry.handleLifecycleEvent(event);
            // This is set after the handler returns, so if handleLifecycleEvent throws, a later
            // run delivers the event again.
            wasExecuted = true;
        }
    }
}
