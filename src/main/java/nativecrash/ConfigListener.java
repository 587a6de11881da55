package nativecrash;

/** Told of remote config changes; keeps the crash metadata in step. */
public final class ConfigListener {
    public final Object metadata;

    /**
     * metadata is kept as given and never replaced.
     */
    public ConfigListener(Object metadata) {
        this.metadata = metadata;
    }
}
