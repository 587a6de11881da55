package app.prefs;

import java.util.Collections;

/** The shared empty set of options. */
public final class DefaultOptions {
    /**
     * Holds no keys, so strengthOf rejects every key.
     */
    public static final PreferenceOptions DEFAULT = new PreferenceOptions(Collections.emptyMap());

    private DefaultOptions() {
    }
}
