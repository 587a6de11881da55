package bindings;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Continuation that maps a finished task to a result code, picked by kind. Kind 24: the service
 * was bound after it could not be started, answered 403.
 */
public final class ErrorHandler implements Continuation {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(Task task) {
        // This gives 403 for every kind and every task outcome; the task itself is never read.
        return 403;
    }
}
