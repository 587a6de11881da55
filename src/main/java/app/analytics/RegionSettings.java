package app.analytics;

import java.util.HashSet;
import java.util.Set;

/** Apps whose ad personalization is restricted (always "denied"). */
public class RegionSettings {
    private final Set<String> restricted = new HashSet<>();

    /**
     * Setting false lifts the restriction. Repeating either call has no further effect.
     */
    public synchronized void setRestricted(String appId, boolean value) {
        if (value) restricted.add(appId); else restricted.remove(appId);
    }

    /**
     * An app id never set is not restricted.
     */
    public synchronized boolean isRestricted(String appId) {
        return restricted.contains(appId);
    }
}
