package config;

/**
 * The app's API token from its resources (string api_key), created once at start by
 * StudioApplication and handed to the SDK configuration.
 */
public final class ConfigStore {
    /**
     * Static and mutable, and null until assigned, so readers must run after it is set.
     */
    public static ConfigStore instance;

    public final String token;

    public ConfigStore(String token) {
        this.token = token;
    }
}
