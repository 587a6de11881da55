package inject;

/** Provides a value. */
public interface Provider {
    /**
     * Same shape as ValueProvider.get, but the two are distinct types.
     */
    Object get();
}
