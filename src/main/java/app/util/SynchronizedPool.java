package app.util;

import Z.f_2;

/**
 * Wraps the superclass a and b calls in one shared lock.
 */
public final class SynchronizedPool extends f_2 {
    public final Object lock;

    public SynchronizedPool() {
        super(12, 1);
        this.lock = new Object();
    }

    @Override
    public final Object a() {
        // Both overrides take the same lock, so a and b never overlap on one instance.
        synchronized (this.lock) {
            return super.a();
        }
    }

    @Override
    public final boolean b(Object instance) {
        synchronized (this.lock) {
            return super.b(instance);
        }
    }
}
