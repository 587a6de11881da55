package messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

/** A task completed when the work it stands for is done. */
public final class TaskCompletionHolder {
    /**
     * Completes at most once. A second setResult throws, while trySetResult returns false.
     */
    public final TaskCompletionSource completion = new TaskCompletionSource();
}
