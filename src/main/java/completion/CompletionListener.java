package completion;

import androidx.work.ForegroundInfo;

import app.work.WorkForegroundRunnable;
import app.work.futures.SettableFuture;

/**
 * Runs one completion step, selected by kind, once the future it listens to has settled.
 * Kind 14: target is a WorkForegroundRunnable and argument the future of its worker's foreground
 * info; the info is handed to the foreground updater and the runnable's future follows that update.
 */
public final class CompletionListener implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CompletionListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Only kind 14 does anything; every other kind returns without effect.
        switch (kind) {
            case 14:
                {
                    WorkForegroundRunnable runnable = (WorkForegroundRunnable) target;
                    SettableFuture foregroundFuture = (SettableFuture) argument;
                    // Any failure, a missing info included, fails the runnable's future.
                    try {
                        // The future has already settled, so get() returns at once; a failed or
                        // cancelled future throws into the catch below.
                        ForegroundInfo info = (ForegroundInfo) foregroundFuture.get();
                        if (info == null) {
                            throw new IllegalStateException("Worker was marked important (" + runnable.workSpec.workerClassName
                                    + ") but did not provide ForegroundInfo");
                        }
                        runnable.future.setFuture(runnable.foregroundUpdater.setForegroundAsync(runnable.context,
                                runnable.worker.getId(), info));
                    } catch (Throwable t) {
                        // Catching Throwable covers the failed future, a bad cast and the
                        // missing-info case alike.
                        runnable.future.setException(t);
                    }
                    return;
                }
        }
    }
}
