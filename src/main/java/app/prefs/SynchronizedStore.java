package app.prefs;

import java.util.LinkedHashMap;
import java.util.Map;

/** A key-value store whose reads and writes all hold the given lock. */
public final class SynchronizedStore {
    /**
     * Callers may synchronize on it to make several calls atomic.
     */
    public final Object lock;
    /**
     * Touched only while holding lock.
     */
    private final Map<Object, Object> values = new LinkedHashMap<>();

    public SynchronizedStore(Object lock) {
        this.lock = lock;
    }

    public Object get(Object key) {
        synchronized (lock) {
            return values.get(key);
        }
    }

    public void put(Object key, Object value) {
        synchronized (lock) {
            values.put(key, value);
        }
    }
}
