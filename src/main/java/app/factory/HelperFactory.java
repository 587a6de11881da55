package app.factory;

/** Creates a helper object; what it creates depends on the implementation. */
public interface HelperFactory {
    /**
     * The result is untyped, so callers cast it to the type they expect.
     */
    Object createHelper();
}
