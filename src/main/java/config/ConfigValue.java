package config;

import java.util.Set;

/** A scheduler setting: the base delay, the longest allowed delay and the flags. */
public final class ConfigValue {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<?> flags;

    /**
     * Stored as given; nothing checks delta against maxAllowedDelay.
     */
    public ConfigValue(long delta, long maxAllowedDelay, Set<?> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
