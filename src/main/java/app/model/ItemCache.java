package app.model;

import asset.LoadedAsset;
import collection.SizedCache;

/**
 * Shared cache of loaded assets, bounded to 20 entries.
 */
public final class ItemCache {

    public static final ItemCache instance = new ItemCache();

    public final SizedCache cache;

    public ItemCache() {
        cache = new SizedCache(20);
    }

    /**
     * A null key returns null instead of querying the cache.
     */
    public final LoadedAsset get(String key) {
        if (key == null) {
            return null;
        } else {
            return (LoadedAsset) cache.get(key);
        }
    }
}
