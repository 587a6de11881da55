package app.work;

import android.content.Context;
import android.os.Build;

import completion.CompletionListener;
import app.core.tasks.RatingSetup;
import futures.SettableFuture;
import model.WorkSpec;
import tasks.TaskExecutor;
import worker.ForegroundUpdater;
import worker.Logger;
import worker.Processor;

public final class WorkForegroundRunnable implements Runnable {
    public static final int DEFAULT_VALUE = 0;
    public final SettableFuture future;
    public final Context context;
    public final Processor processor;
    public final ForegroundUpdater foregroundUpdater;
    public final TaskExecutor taskExecutor;
    public final WorkSpec workSpec;

    static {
        Logger.tag("WorkForegroundRunnable");
    }

    /**
     * The future is created here so callers can attach to it before run executes.
     */
    public WorkForegroundRunnable(Context context, WorkSpec workSpec, Processor processor, WMFgUpdater foregroundUpdater, TaskExecutor taskExecutor) {
        SettableFuture future = new SettableFuture();

        this.future = future;
        this.context = context;
        this.workSpec = workSpec;
        this.processor = processor;
        this.foregroundUpdater = foregroundUpdater;
        this.taskExecutor = taskExecutor;

    }

    @Override
    public final void run() {
        WorkSpec workSpec = this.workSpec;

        // Returns at once with a null result when the spec is not a foreground service or the
        // device runs API 31 or later, so callers awaiting the future never block on a foreground
        // setup.
        if (!workSpec.foregroundService || Build.VERSION.SDK_INT >= 31) {
            future.set(null);
            return;
        }

        var future = new SettableFuture();
        var taskExecutor = this.taskExecutor;

        // The setup task and the listener share this local future, which shadows the field; the
        // listener runs only once that task has settled it.
        taskExecutor.executor.execute(new RatingSetup(9, this, future));

        future.addListener(new CompletionListener(14, this, future), taskExecutor.executor);
    }
}
