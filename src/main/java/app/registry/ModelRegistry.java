package app.registry;

import java.util.HashMap;
import java.util.Map;

/** What each owner registered, by key. */
public final class ModelRegistry {
    /**
     * Both methods synchronize on the class, which guards this map and every inner map.
     */
    private static final Map<Object, Map<String, Object>> registered = new HashMap<>();

    private ModelRegistry() {
    }

    public static synchronized void register(Object owner, String key, Object value) {
        Map<String, Object> entries = registered.get(owner);
        if (entries == null) {
            entries = new HashMap<>();
            registered.put(owner, entries);
        }
        // A later register with the same owner and key replaces the earlier value.
        entries.put(key, value);
    }

    public static synchronized Object get(Object owner, String key) {
        Map<String, Object> entries = registered.get(owner);
        // null for an unknown owner, an unknown key or a stored null alike.
        return entries == null ? null : entries.get(key);
    }
}
