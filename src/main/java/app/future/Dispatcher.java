package app.future;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Settles once, with a value or an error; later calls are ignored. */
public final class Dispatcher {
    private final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public boolean set(Object value) {
        // Returns false when the task is already settled by set or setException.
        return source.trySetResult(value);
    }

    public boolean setException(Throwable error) {
        // The task takes only Exceptions, so any other Throwable, such as an Error, is wrapped in
        // a RuntimeException.
        return source.trySetException(error instanceof Exception ? (Exception) error : new RuntimeException(error));
    }

    public Task<Object> getTask() {
        return source.getTask();
    }
}
