package configregistry;

import java.util.HashMap;
import java.util.Map;

import config.ConfigUpdates;
import configinterop.ConfigInterop;

/** Remote config: one set of updates per namespace. */
public class ConfigComponent implements ConfigInterop {
    private final Map<String, Namespace> namespaces = new HashMap<>();

    /**
     * Synchronized, so two callers asking for the same new name get one shared Namespace rather
     * than two.
     */
    public synchronized Namespace forNamespace(String name) {
        Namespace namespace = namespaces.get(name);
        if (namespace == null) {
            namespace = new Namespace();
            namespaces.put(name, namespace);
        }
        return namespace;
    }

    /**
     * Each namespace gets its own updates, created along with it.
     */
    public static final class Namespace {
        public final ConfigUpdates updates = new ConfigUpdates();
    }
}
