package config;

/** The fixed settings a builder produced. */
public final class BuiltSettings {
    public final SettingsBundle settings;

    /**
     * Holds the bundle it is given; nothing is copied.
     */
    public BuiltSettings(SettingsBundle settings) {
        this.settings = settings;
    }
}
