package app.capture;

import java.util.concurrent.atomic.AtomicReference;

/** A task refreshed when a newly posted value differs from its current one. */
public abstract class AppDataInterceptTask {
    /**
     * Atomic, so a value can be posted from any thread.
     */
    public final AtomicReference<Integer> pendingValue = new AtomicReference<>();

    public abstract int currentValue();

    public abstract void refresh();
}
