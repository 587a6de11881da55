package app.prefs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A read-only set of options: each key's value, all held at OPTIONAL strength. */
public class PreferenceOptions {
    private final Map<PreferenceKey, Object> values;

    public PreferenceOptions(Map<PreferenceKey, Object> values) {
        // Copied, so later changes to the given map do not show here, and key order is kept.
        this.values = new LinkedHashMap<>(values);
    }

    public Set<PreferenceKey> keys() {
        return Collections.unmodifiableSet(values.keySet());
    }

    public boolean contains(PreferenceKey key) {
        return values.containsKey(key);
    }

    /** The key's value, or null when it is not set. */
    public Object get(PreferenceKey key) {
        // A key set to null also gives null; contains tells the two cases apart.
        return values.get(key);
    }

    /** The strength of a set option; a key that is not set is rejected. */
    public LiveState strengthOf(PreferenceKey key) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Option does not exist: " + key.id);
        }
        // Every present key reports OPTIONAL, because no stronger state is stored.
        return LiveState.OPTIONAL;
    }
}
