package inject;

/** Provides a component. */
public interface ValueProvider {
    /**
     * DeferredValue returns null here until set has been called.
     */
    Object get();
}
