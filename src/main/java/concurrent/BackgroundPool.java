package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared pool for background work. */
public final class BackgroundPool {
    /**
     * Cached pool: threads are made as needed with no upper bound, and idle ones are reused.
     */
    public static final ExecutorService pool = Executors.newCachedThreadPool();

    private BackgroundPool() {
    }
}
