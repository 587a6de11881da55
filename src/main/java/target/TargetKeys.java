package target;

import config.SettingKey;

/** Keys naming the target a settings builder is for. */
public final class TargetKeys {
    /**
     * Each key pairs an id string with the type of value stored under it.
     */
    public static final SettingKey TARGET_CLASS = new SettingKey("camerax.core.target.class", Class.class);
    public static final SettingKey TARGET_NAME = new SettingKey("camerax.core.target.name", String.class);

    private TargetKeys() {
    }
}
