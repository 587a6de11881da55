package remoteconfig;

/** Remote config for the crash reporter, once its deferred component is provided. */
public final class ConfigDeferredProxy {
    public final Object deferred;
    public final int kind;

    public ConfigDeferredProxy(Object deferred, int kind) {
        this.deferred = deferred;
        // Both values are stored unchanged.
        this.kind = kind;
    }
}
