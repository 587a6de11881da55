package sync;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Opens once; waiters get the value it was released with. */
public final class Gate {
    public final TaskCompletionSource source = new TaskCompletionSource();

    public void release(Object value) {
        // trySetResult ignores any later call, so the first value wins.
        source.trySetResult(value);
    }
}
