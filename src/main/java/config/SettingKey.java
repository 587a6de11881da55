package config;

/** Names one setting and the type of its value. */
public final class SettingKey {
    public final String id;
    public final Class<?> valueClass;

    public SettingKey(String id, Class<?> valueClass) {
        this.id = id;
        this.valueClass = valueClass;
    }

    /**
     * Prints only the id; equals is not overridden, so two keys with the same id still differ.
     */
    @Override
    public String toString() {
        return id;
    }
}
