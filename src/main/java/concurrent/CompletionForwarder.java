package concurrent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Forwards a finished task's result or failure to a completion source. */
public final class CompletionForwarder implements Continuation {
    public final int kind;
    public final TaskCompletionSource source;

    public CompletionForwarder(int kind, TaskCompletionSource source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object then(Task task) {
        // A cancelled task is not successful, so it takes the failure path too.
        if (task.isSuccessful()) {
            this.source.setResult(task.getResult());
        } else {
            this.source.setException(task.getException());
        }
        // The continuation's own result is null; the outcome travels only through source.
        return null;
    }
}
