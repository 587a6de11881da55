package backend;

import java.util.HashMap;
import java.util.Map;

/** Registered transport backends by name. */
public final class Backends {
    private final Map<String, Backend> backends = new HashMap<>();

    /**
     * Registering under an existing name replaces the entry, and lookup gives null for unknown
     * names.
     */
    public synchronized void register(String name, Backend backend) {
        backends.put(name, backend);
    }

    public synchronized Backend lookup(String name) {
        return backends.get(name);
    }
}
