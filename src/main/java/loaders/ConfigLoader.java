package loaders;

import java.util.concurrent.Callable;

import configstore.ConfigRepository;
import configstore.ConfigResult;

/** Stores a fetched config as the repository's active one and returns it. */
public final class ConfigLoader implements Callable<ConfigResult> {
    public final int kind;
    public final ConfigRepository repository;
    public final ConfigResult result;

    public ConfigLoader(int kind, ConfigRepository repository, ConfigResult result) {
        this.kind = kind;
        this.repository = repository;
        this.result = result;
    }

    @Override
    public ConfigResult call() {
        // The active config is set when call() runs, not at construction, so the executor decides
        // the moment.
        repository.active = result;
        return result;
    }
}
