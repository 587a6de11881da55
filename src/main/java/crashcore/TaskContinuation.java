package crashcore;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes source with the result of the first task that succeeds. */
public final class TaskContinuation implements Continuation {
    public final int kind;
    public final TaskCompletionSource source;

    public TaskContinuation(int kind, TaskCompletionSource source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            // Uses trySet, so only the first task to complete counts and later ones are ignored.
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }
}
