package configstore;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;

import g9.j_2;
import remoteconfig.ConfigException;

/**
 * Remote Config's fetch handler: fetches the configs for an installation from the backend; its
 * results are stored through the repository and finished on the executor.
 */
public abstract class ConfigFetchHandler {
    /**
     * The same array as the connector's, not a copy, so both classes always see the same steps.
     */
    public static final int[] BACKOFF_STEPS = ConfigConnector.BACKOFF_STEPS;
    public final Executor executor;
    /**
     * Holds the configs this handler fetches.
     */
    public final ConfigRepository repository;
    public final j_2 metadata;

    public ConfigFetchHandler(Executor executor, ConfigRepository repository, j_2 metadata) {
        this.executor = executor;
        this.repository = repository;
        this.metadata = metadata;
    }

    /** Fetches when the cached configs are older than the interval, after the installation task. */
    public abstract Task fetchIfCacheExpired(long minimumIntervalMillis, Task installationTask, Map customHeaders);

    /**
     * Throws ConfigException when the fetch fails. A response with status 0 carries new configs
     * that should be stored.
     */
    public abstract FetchResponse fetch(String fid, String authToken, Date fetchTime, Map customSignals) throws ConfigException;
}
