/*
 * Keeps up to twenty Lottie compositions in one shared LRU cache keyed by string; get returns null
 * for a null key without touching the cache.
 */
package app.model;

import com.airbnb.lottie.LottieComposition;
import androidx.collection.LruCache;

public final class ItemCache {

    public static final ItemCache instance = new ItemCache();

    public final LruCache cache;

    public ItemCache() {
        cache = new LruCache(20);
    }

    public final LottieComposition get(String key) {
        if (key == null) {
            return null;
        } else {
            return (LottieComposition) cache.get(key);
        }
    }
}
