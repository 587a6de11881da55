package app.base;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs tasks on the processing (GL) thread through its handler. */
public final class ProcessorExecutor implements Executor {
    public final Handler handler;

    public ProcessorExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // post returns false when the handler's looper is quitting, so the task is rejected rather
        // than dropped silently.
        if (!handler.post(command)) {
            throw new java.util.concurrent.RejectedExecutionException(handler + " is shutting down");
        }
    }
}
