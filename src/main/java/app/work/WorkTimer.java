/*
 * Bookkeeping for per-work timeouts: two maps keyed by WorkGenerationalId hold the pending
 * TimeoutRunnable and its listener, guarded by one lock shared with TimeoutRunnable. stopTimer
 * cancels an entry by removing it from both maps.
 */
package app.work;

import java.util.HashMap;
import java.util.Objects;

import model.WorkGenerationalId;
import time.Clock;
import worker.Logger;

public final class WorkTimer {
    public final Clock clock;
    /**
     * Raw maps, read back with casts: values here must be TimeoutRunnable, and values in
     * timeoutListeners must be TimeoutListener.
     */
    public final HashMap timeouts;
    public final HashMap timeoutListeners;
    /**
     * This class and TimeoutRunnable both lock on it before touching either map, since HashMap is
     * not thread-safe.
     */
    public final Object lock;

    static {
        Logger.tag("WorkTimer");
    }

    public WorkTimer(Clock clock) {
        this.clock = clock;
        this.timeouts = new HashMap();
        this.timeoutListeners = new HashMap();
        this.lock = new Object();
    }

    public final void stopTimer(WorkGenerationalId workGenerationalId) {
        synchronized (this.lock) {
            // The listener is removed only when a timer entry existed, so a listener with no timer
            // stays in its map.
            if (((TimeoutRunnable) this.timeouts.remove(workGenerationalId)) != null) {
                Logger logger = Logger.get();
                Objects.toString(workGenerationalId);
                logger.getClass();
                this.timeoutListeners.remove(workGenerationalId);
            }
        }
    }
}
