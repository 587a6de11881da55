package app.base;

import java.util.HashMap;
import java.util.Map;

import app.emoji.FontProvider;
import app.emoji.FontResult;

/** The emoji font providers known by their authority; a lookup of an unknown one gives null. */
public final class EmojiProviderLookup {
    private static final Map<String, FontProvider> PROVIDERS = new HashMap<>();

    private EmojiProviderLookup() {
    }

    /**
     * Registering the same authority again replaces the earlier provider.
     */
    public static synchronized void register(String authority, FontProvider provider) {
        PROVIDERS.put(authority, provider);
    }

    /**
     * Both methods lock the class, so registration and lookup can happen on different threads;
     * each hit gives a new FontResult.
     */
    public static synchronized FontResult findProvider(String authority) {
        FontProvider provider = PROVIDERS.get(authority);
        return provider == null ? null : new FontResult(provider);
    }
}
