package app.video2;

import app.base.TaskExecutor;

/** The executor shared by camera library steps: runs each task at once on the calling thread. */
public final class ExecutorProvider {
    /**
     * Tasks run inline on the submitting thread, so their exceptions reach the submitter.
     */
    private static final TaskExecutor SHARED = Runnable::run;

    public static TaskExecutor shared() {
        return SHARED;
    }
}
