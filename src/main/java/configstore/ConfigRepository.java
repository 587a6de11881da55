package configstore;

import java.util.HashMap;
import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;

/**
 * Holds the active config; loads run on its executor. cache holds the repositories by name;
 * pending is the task of the last stored config.
 */
public final class ConfigRepository {
    /**
     * Static, so every repository shares one cache. It is a plain HashMap with no locking of its
     * own.
     */
    public static final HashMap cache = new HashMap();
    public final Executor executor;
    /**
     * Volatile, so a config set on the executor is seen by readers on other threads.
     */
    public volatile ConfigResult active;
    public Task pending;

    public ConfigRepository(Executor executor) {
        this.executor = executor;
    }
}
