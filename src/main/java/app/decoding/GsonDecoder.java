package app.decoding;

import app.callback.CallbackDispatcher;
import app.prefs.LiveState;
import app.prefs.PreferenceKey;
import app.prefs.PreferenceOptions;
import app.prefs.PreferenceStore;

import java.util.Collections;
import java.util.Set;

/** The read operations of a PreferenceStore, all answered from its getDefaultOptions(). */
public final class GsonDecoder {
    private GsonDecoder() {
    }

    public static Set keysOf(PreferenceStore store) {
        // Each call asks the store for its default options again. Nothing is cached here.
        return store.getDefaultOptions().keys();
    }

    /** The key's value when it is set at the given strength, otherwise the strength is rejected. */
    public static Object resolveValue(PreferenceStore store, PreferenceKey key, LiveState state) {
        PreferenceOptions options = store.getDefaultOptions();
        // Compared by reference, so an equal but separate LiveState instance is rejected.
        if (options.strengthOf(key) != state) {
            throw new IllegalArgumentException("Option " + key.id + " is not set at " + state);
        }
        return options.get(key);
    }

    public static LiveState liveStateOf(PreferenceStore store, PreferenceKey key) {
        return store.getDefaultOptions().strengthOf(key);
    }

    public static Set dependenciesOf(PreferenceStore store, PreferenceKey key) {
        PreferenceOptions options = store.getDefaultOptions();
        // At most one dependency: the key's own strength when the key is set, otherwise an empty
        // set.
        return options.contains(key) ? Collections.singleton(options.strengthOf(key)) : Collections.emptySet();
    }

    /** Hands each set key to the dispatcher. */
    public static void applyConfiguration(PreferenceStore store, CallbackDispatcher dispatcher) {
        // Follows the order of the options' key set. An empty set calls nothing.
        for (PreferenceKey key : store.getDefaultOptions().keys()) {
            dispatcher.onData(key);
        }
    }

    public static Object valueOrNull(PreferenceStore store, PreferenceKey key) {
        // No strength check here, unlike resolveValue.
        return store.getDefaultOptions().get(key);
    }

    public static boolean containsKey(PreferenceStore store, PreferenceKey key) {
        return store.getDefaultOptions().contains(key);
    }

    /** The key's value, or valueIfMissing when the key is not set. */
    public static Object setValue(PreferenceStore store, PreferenceKey key, Object valueIfMissing) {
        PreferenceOptions options = store.getDefaultOptions();
        // When the key is set, its stored value is returned even if that value is null.
        return options.contains(key) ? options.get(key) : valueIfMissing;
    }
}
