package locking;

/** Runs critical sections one at a time. */
public final class LockGuard {
    private final Object lock = new Object();

    public void runCritical(Runnable section) {
        // The lock is private, so only sections run through this guard exclude each other. An
        // exception from a section still releases it.
        synchronized (lock) {
            section.run();
        }
    }
}
