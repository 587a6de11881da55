package configstore;

import java.util.concurrent.Executor;

/** Holds the active config; loads run on its executor. */
public final class ConfigRepository {
    public final Executor executor;
    public volatile ConfigResult active;

    public ConfigRepository(Executor executor) {
        this.executor = executor;
    }
}
