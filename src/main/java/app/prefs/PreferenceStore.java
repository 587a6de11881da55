package app.prefs;

import app.callback.CallbackDispatcher;

import java.util.Set;

/** Reads options from the store's own set of options (getDefaultOptions). */
public interface PreferenceStore {
    /**
     * Implementations answer the other reads from this options set.
     */
    PreferenceOptions getDefaultOptions();

    Set getKeys();

    Object resolveValue(PreferenceKey key, LiveState state);

    LiveState getLiveState(PreferenceKey key);

    Set getDependencies(PreferenceKey key);

    void applyConfiguration(CallbackDispatcher dispatcher);

    Object getValueOrNull(PreferenceKey key);

    boolean containsKey(PreferenceKey key);

    Object setValue(PreferenceKey key, Object valueIfMissing);
}
