package app.prefs;

/** How firmly an option's value is set, strongest first. */
public enum LiveState {
    /**
     * Constants run strongest first; keep that order when adding one.
     */
    ALWAYS_OVERRIDE,
    REQUIRED,
    OPTIONAL
}
