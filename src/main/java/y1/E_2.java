package y1;

import android.content.Context;

import androidx.work.WorkManager;

/** The app's work manager (androidx WorkManagerImpl): a is the real WorkManager, e runs its background tasks. */
public final class E_2 {
    /**
     * Hands tasks to the work manager (androidx's TaskExecutor): the WorkManager calls they make
     * queue on its own serial task thread, so a cancel stays ahead of work enqueued after it.
     */
    public static final class Tasks {
        public void a(Runnable task) {
            // Runs the task at once on the calling thread; any ordering comes from the WorkManager
            // calls it makes.
            task.run();
        }
    }

    public final WorkManager a;
    public final Tasks e = new Tasks();

    private E_2(WorkManager workManager) {
        this.a = workManager;
    }

    /** Wraps the current WorkManager instance. */
    public static E_2 s(Context context) {
        // Each call makes a new wrapper around the same instance; getInstance throws if
        // WorkManager is not initialized.
        return new E_2(WorkManager.getInstance(context));
    }
}
