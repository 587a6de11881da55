/*
 * Dispatches commands by mode to one of four sinks: its own single-thread executor, an Android
 * Handler, another Executor with each command wrapped, or the handler exposed by an AnalyticsHost.
 */
package app.concurrent;

import app.analytics.AnalyticsHost;

import android.os.Handler;

import app.runnables.WrappedRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class SerialExecutor implements Executor {
    public static volatile SerialExecutor instance;
    // SerialExecutor.mode selects the executor strategy.
    public final int mode;
    // SerialExecutor.target stores the concrete executor/handler source.
    public final Object target;

    public SerialExecutor(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // Provides serial backing execution.
    public SerialExecutor() {
        this.mode = 0;
        // Backing executor serializes all submitted jobs.
        this.target = Executors.newSingleThreadExecutor(new NamedThreadFactory(this, 0));
    }

    public SerialExecutor(Handler handler) {
        this.mode = 1;
        this.target = handler;
    }

    public void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                ((ExecutorService) this.target).execute(command);
                return;
            case 1: {
                Handler handler = (Handler) this.target;
                // Null check: a null command throws before anything is posted.
                command.getClass();
                // post returns false when the handler's looper is quitting, and the command would
                // then be dropped; throwing RejectedExecutionException reports that instead, in
                // line with the Executor contract.
                if (!handler.post(command)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            }
            case 2:
                ((Executor) this.target).execute(new WrappedRunnable(command, 0));
                return;
            // Any mode above 2 expects the target to be an AnalyticsHost.
            default:
                ((AnalyticsHost) this.target).zzl().post(command);
        }
    }
}
