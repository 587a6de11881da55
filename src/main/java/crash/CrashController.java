package crash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Writes the crash log lines on its own background worker. */
public final class CrashController {
    /**
     * A single thread, so queued log writes run one at a time in the order they were submitted.
     */
    public final ExecutorService backgroundWorker = Executors.newSingleThreadExecutor();
    public final List<String> log = new ArrayList<>();

    /** Adds one line, stamped with the milliseconds since the core started. */
    public void writeToLog(long elapsed, String message) {
        // Locks the list, because ArrayList does not allow safe concurrent adds.
        synchronized (log) {
            log.add(elapsed + " " + message);
        }
    }
}
