/*
 * Prepares a worker to run in the foreground before it starts, and signals the outcome through
 * future. Only expedited work on API levels below 31 takes the longer path. There, a second future
 * is created, a RatingSetup task built with this runnable and that future is queued on the
 * main-thread executor, and a CompletionListener on that future also runs on the main-thread
 * executor.
 */
package app.work;

import android.content.Context;
import android.os.Build;

import androidx.work.ForegroundUpdater;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import completion.CompletionListener;
import app.core.tasks.RatingSetup;
import app.work.futures.SettableFuture;

public final class WorkForegroundRunnable implements Runnable {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created in the constructor, so callers can attach listeners before run is called; run sets
     * it to null on the early path.
     */
    public final SettableFuture future;
    public final Context context;
    public final ListenableWorker worker;
    public final ForegroundUpdater foregroundUpdater;
    public final TaskExecutor taskExecutor;
    public final WorkSpec workSpec;

    static {
        Logger.tagWithPrefix("WorkForegroundRunnable");
    }

    public WorkForegroundRunnable(Context context, WorkSpec workSpec, ListenableWorker worker, WMFgUpdater foregroundUpdater, TaskExecutor taskExecutor) {
        SettableFuture future = new SettableFuture();

        this.future = future;
        this.context = context;
        this.workSpec = workSpec;
        this.worker = worker;
        this.foregroundUpdater = foregroundUpdater;
        this.taskExecutor = taskExecutor;

    }

    @Override
    public final void run() {
        WorkSpec workSpec = this.workSpec;

        // Returns at once with a null result when the spec is not expedited or the
        // device runs API 31 or later, so callers awaiting the future never block on a foreground
        // setup.
        if (!workSpec.expedited || Build.VERSION.SDK_INT >= 31) {
            future.set(null);
            return;
        }

        // This local shadows the field: from here on future means the per-run one, and the field
        // is not set in this method.
        var future = new SettableFuture();
        var taskExecutor = this.taskExecutor;

        taskExecutor.getMainThreadExecutor().execute(new RatingSetup(9, this, future));

        // The listener is registered after the task is queued, and both are bound to the same
        // main-thread executor.
        future.addListener(new CompletionListener(14, this, future), taskExecutor.getMainThreadExecutor());
    }
}
