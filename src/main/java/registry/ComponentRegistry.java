package registry;

import java.util.HashMap;
import java.util.Map;

import inject.DeferredValue;

/**
 * The components a Firebase component is built from (get, getDeferred), and the crash
 * metadata of a session (the three-argument constructor).
 */
public final class ComponentRegistry {
    private final Map<Class<?>, Object> components = new HashMap<>();
    private final Map<Class<?>, DeferredValue> deferred = new HashMap<>();
    public String sessionId;
    public Object fileStore;
    public Object worker;

    public ComponentRegistry() {
    }

    /**
     * Only the session fields are set; the component maps start empty.
     */
    public ComponentRegistry(String sessionId, Object fileStore, Object worker) {
        this.sessionId = sessionId;
        this.fileStore = fileStore;
        this.worker = worker;
    }

    /**
     * Every access is synchronized on this registry, so all threads see the same map contents.
     */
    public synchronized void put(Class<?> type, Object component) {
        components.put(type, component);
    }

    public synchronized Object get(Class<?> type) {
        return components.get(type);
    }

    public synchronized DeferredValue getDeferred(Class<?> type) {
        // Created on first request, so repeated calls for a type return the same deferred value.
        DeferredValue value = deferred.get(type);
        if (value == null) {
            value = new DeferredValue();
            deferred.put(type, value);
        }
        return value;
    }
}
