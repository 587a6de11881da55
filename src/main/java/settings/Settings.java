package settings;

import androidx.work.Configuration;

/** The WorkManager configuration that work is scheduled with. */
public final class Settings {
    public final Configuration configuration;

    /**
     * The configuration is kept as given.
     */
    public Settings(Configuration configuration) {
        this.configuration = configuration;
    }
}
