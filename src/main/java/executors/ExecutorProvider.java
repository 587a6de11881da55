package executors;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/** Shared executors: one that runs on the calling thread, one that posts to the main thread. */
public final class ExecutorProvider {
    private static Executor mainThread;

    private ExecutorProvider() {
    }

    public static Executor directExecutor() {
        return MoreExecutors.directExecutor();
    }

    /**
     * It is synchronized so that racing first calls create only one executor.
     */
    public static synchronized Executor mainThreadExecutor() {
        if (mainThread == null) {
            // Commands are posted to the main looper and run there later, in the order they were
            // posted.
            mainThread = new Handler(Looper.getMainLooper())::post;
        }
        return mainThread;
    }
}
