package config;

/** Settings that can still be changed. */
public interface EditableSettings {
    /**
     * In MutableSettings a repeated key replaces the earlier value.
     */
    void insert(SettingKey key, Object value);
}
