package cache;

/**
 * The factories the host app sets for the SDK (BelsatroSdk.memoryCache; the readable SDK copy calls
 * it BelsatroFactorySettings): the content fragment factory, asked first for every content type,
 * and the toolbar factory.
 */
public final class MemoryCache {

    public final int kind;

    public Object factory;

    public Object toolbarFactory;

    /** Set by the app at start (StudioApplication); nothing in the app reads them back. */
    public Object placeholderRegistrar;

    public Object provider;

    /** The app's video player factory (a VideoDataListener), told of each video a BelsatroVideoView shows; no app sets one. */
    public Object videoDataListener;

    /**
     * Every factory starts as null until the host app sets it.
     */
    public MemoryCache(int kind) {
        this.kind = kind;
    }
}
