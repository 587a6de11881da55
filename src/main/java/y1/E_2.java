package y1;

import android.content.Context;

import androidx.work.WorkManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The app's work manager (androidx WorkManagerImpl): a is the real WorkManager, e runs its background tasks. */
public final class E_2 {
    /** Runs work-manager tasks on one background thread (androidx's TaskExecutor). */
    public static final class Tasks {
        private final Executor executor = Executors.newSingleThreadExecutor();

        public void a(Runnable task) {
            executor.execute(task);
        }
    }

    private static E_2 instance;

    public final WorkManager a;
    public final Tasks e = new Tasks();

    private E_2(WorkManager workManager) {
        this.a = workManager;
    }

    public static synchronized E_2 s(Context context) {
        if (instance == null) {
            instance = new E_2(WorkManager.getInstance(context));
        }
        return instance;
    }
}
