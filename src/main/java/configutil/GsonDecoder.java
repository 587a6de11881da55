package configutil;

import app.archive.MultiTypeWrapper;
import app.callback.CallbackDispatcher;
import config.Key;
import config.Value;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The container operations of a wrapper whose payload maps each key to its value. */
public final class GsonDecoder {
    private GsonDecoder() {
    }

    /**
     * Fails with ClassCastException when the payload is not a Map.
     */
    private static Map map(MultiTypeWrapper container) {
        return (Map) container.payload;
    }

    public static Set collect(MultiTypeWrapper container) {
        // Returns a copy of the keys, so callers can change it without touching the container.
        return new HashSet(map(container).keySet());
    }

    public static Value lookup(MultiTypeWrapper container, Key key) {
        Object value = map(container).get(key);
        // Returns only a Value binding. A plain stored object, or a missing key, gives null.
        return value instanceof Value ? (Value) value : null;
    }

    public static Object fetch(MultiTypeWrapper container, Key key) {
        Object value = map(container).get(key);
        // A Value is unwrapped through get(). Any other object is returned exactly as stored.
        return value instanceof Value ? ((Value) value).get() : value;
    }

    /** The key's value, or the fallback's when the container has none. */
    public static Object resolve(MultiTypeWrapper container, Key key, Value fallback) {
        // Checks for the key, not the value, so a key stored as null gives null rather than the
        // fallback.
        return contains(container, key) ? fetch(container, key) : fallback.get();
    }

    public static Set setFor(MultiTypeWrapper container, Key key) {
        Object value = fetch(container, key);
        // A null value gives an empty set, and any other value a set with one element.
        return value == null ? Collections.emptySet() : Collections.singleton(value);
    }

    public static boolean contains(MultiTypeWrapper container, Key key) {
        return map(container).containsKey(key);
    }

    public static Object store(MultiTypeWrapper container, Key key, Object value) {
        // Returns the value the key held before, or null if it held none.
        return map(container).put(key, value);
    }

    /** Stores the dispatcher under its own class, so it is found like any other value. */
    public static void register(MultiTypeWrapper container, CallbackDispatcher dispatcher) {
        // The class object is the key, so registering a second dispatcher replaces the first.
        map(container).put(CallbackDispatcher.class, dispatcher);
    }
}
