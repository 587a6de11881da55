package config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Settings values by key; reading a key that was never set fails. */
public class SettingsBundle {
    protected final Map<SettingKey, Object> values;

    protected SettingsBundle(Map<SettingKey, Object> values) {
        this.values = values;
    }

    /** A fixed copy of the given settings. */
    public static SettingsBundle copyOf(SettingsBundle source) {
        // Copies the map, so later changes to the source do not reach the copy.
        return new SettingsBundle(new LinkedHashMap<>(source.values));
    }

    public Object retrieve(SettingKey key) {
        // Checks for the key rather than the value, so a key set to null returns null instead of
        // failing.
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Option does not exist: " + key);
        }
        return values.get(key);
    }
}
