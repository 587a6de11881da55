package remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Ends an activation: TRUE when the load succeeded. */
public final class ContinuationHandler implements Continuation {
    public final ConfigTask configTask;

    public ContinuationHandler(ConfigTask configTask) {
        this.configTask = configTask;
    }

    @Override
    public Object then(Task task) {
        // A failed task gives FALSE rather than an exception, so failure does not propagate
        // further.
        return Boolean.valueOf(task.isSuccessful());
    }
}
