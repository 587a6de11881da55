package app.util;

import androidx.core.util.Pools;

/**
 * Wraps the superclass acquire and release calls in one shared lock.
 */
public final class SynchronizedPool extends Pools.SimplePool {
    public final Object lock;

    public SynchronizedPool() {
        super(12);
        this.lock = new Object();
    }

    @Override
    public final Object acquire() {
        // Both overrides take the same lock, so acquire and release never overlap on one instance.
        synchronized (this.lock) {
            return super.acquire();
        }
    }

    @Override
    public final boolean release(Object instance) {
        synchronized (this.lock) {
            return super.release(instance);
        }
    }
}
