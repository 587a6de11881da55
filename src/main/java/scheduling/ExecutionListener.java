package scheduling;

import app.core.ParsedKey;

/** Told when a queued task ended, and whether it has to run again. */
public interface ExecutionListener {
    /**
     * When needsReschedule is true, the task has to be queued again.
     */
    void onResult(ParsedKey key, boolean needsReschedule);
}
