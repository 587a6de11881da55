package app.core;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.concurrent.TaskCallable;
import app.pending.PendingWork;
import crashcore.CrashController;

/**
 * Continuations by kind. Kind 25: once the settings are there, the unsent crash reports are handled
 * (payload: the TaskCallable of kind 5, extra: its executor).
 */
public final class ScreenClosingController implements SuccessContinuation {
    public final int kind;
    public final Object payload;
    public final Object extra;

    public ScreenClosingController(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public Task then(Object settings) {
        // Null settings finish the continuation without touching the cleanup source.
        if (settings != null) {
            // payload must be a TaskCallable whose own payload is a PendingWork owned by a
            // CrashController.
            PendingWork pending = (PendingWork) ((TaskCallable) payload).payload;
            ((CrashController) pending.owner).cleanupSource.trySetResult(null);
        }
        // Always returns an already completed task, so the chain never waits here.
        return Tasks.forResult(null);
    }
}
