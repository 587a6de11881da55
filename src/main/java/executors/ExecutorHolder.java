package executors;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/** Holds the executor that runs quick follow-up work on the calling thread. */
public final class ExecutorHolder {
    private ExecutorHolder() {
    }

    public static Executor get() {
        // Work runs inline and blocks the submitting thread until it is done.
        return MoreExecutors.directExecutor();
    }
}
