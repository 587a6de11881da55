package app.services;

import java.util.HashMap;
import java.util.Map;

/** The app's runtime configuration values by name. */
public class ConfigService {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Returns null both for unknown names and for names stored with a null value.
     */
    public synchronized Object get(String name) {
        return values.get(name);
    }

    public synchronized void put(String name, Object value) {
        values.put(name, value);
    }
}
