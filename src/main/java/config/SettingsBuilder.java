package config;

/** Builds fixed settings from the ones being edited. */
public interface SettingsBuilder {
    /**
     * The settings still being edited, which createAuthState reads from.
     */
    EditableSettings getSettings();

    /**
     * Builds a fixed set of settings from the current editable ones.
     */
    BuiltSettings createAuthState();
}
