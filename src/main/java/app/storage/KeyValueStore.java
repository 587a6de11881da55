package app.storage;

import belsatro.sdk.core.BelsatroSdk;

/** Saves string values under a key in the SDK's preferences. */
public final class KeyValueStore {
    private KeyValueStore() {
    }

    public static void save(String key, String value) {
        // Goes through BelsatroSdk.instance, so the SDK must be set up before the first save.
        BelsatroSdk.instance.preferences.putString(key, value);
    }
}
