package crashcore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import androidx.camera.extensions.internal.sessionprocessor.f_2;

public final class AwaitUtil {
    public static final ExecutorService EXECUTOR = f_2.b("awaitEvenIfOnMainThread task continuation executor");

    private AwaitUtil() {
    }

    /** Waits up to 4 seconds for task and returns its result. */
    public static Object await(Task task) throws Exception {
        // Tasks.await throws IllegalStateException on the main thread, and TimeoutException if the
        // task has not finished after 4 seconds.
        return Tasks.await(task, 4L, TimeUnit.SECONDS);
    }
}
