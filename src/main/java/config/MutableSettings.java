package config;

import java.util.LinkedHashMap;

/** Settings a builder fills in before they are fixed. */
public final class MutableSettings extends SettingsBundle implements EditableSettings {
    private MutableSettings() {
        // LinkedHashMap keeps insertion order; SettingKey has no equals, so keys match by
        // identity.
        super(new LinkedHashMap<>());
    }

    public static MutableSettings create() {
        return new MutableSettings();
    }

    @Override
    public void insert(SettingKey key, Object value) {
        // A repeated key replaces the earlier value and keeps its first position.
        values.put(key, value);
    }
}
