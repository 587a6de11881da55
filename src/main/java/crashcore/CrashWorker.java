package crashcore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** Runs the crash reporter's work one task at a time. */
public final class CrashWorker {
    public final ExecutorService executor;

    public CrashWorker(ExecutorService executor) {
        this.executor = executor;
    }

    public Task submit(Callable callable) {
        // Tasks.call runs the callable on the executor, and the task fails with whatever the
        // callable throws.
        return Tasks.call(executor, callable);
    }
}
