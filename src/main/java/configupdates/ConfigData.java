package configupdates;

import java.util.Set;

/** The keys a config update changed. */
public final class ConfigData {
    public final Set<String> updatedKeys;

    /**
     * Keeps the given set itself without copying it, so later changes to that set show here.
     */
    public ConfigData(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }
}
