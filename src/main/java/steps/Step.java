package steps;

import androidx.work.impl.Scheduler;

/** One WorkManager scheduler step. */
public final class Step {
    public final Scheduler scheduler;

    public Step(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Cancels what this scheduler holds for the work id, so the work can be scheduled anew. */
    public void attach(String id) {
        // Only cancels; scheduling anew is left to the caller.
        scheduler.cancel(id);
    }
}
