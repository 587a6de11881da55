package remoteconfig;

import java.util.concurrent.Executor;

import configstore.ConfigRepository;

/** Activates fetched configs into a repository. */
public final class ConfigTask {
    public final ConfigRepository repository;
    public final Executor executor;

    public ConfigTask(ConfigRepository repository, Executor executor) {
        this.repository = repository;
        // Both are stored as given; this class does no work itself.
        this.executor = executor;
    }
}
