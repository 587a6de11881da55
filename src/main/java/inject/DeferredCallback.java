package inject;

/** Runs once a deferred component is provided. */
public interface DeferredCallback {
    /**
     * Receives the DeferredValue itself; read the component through provider.get().
     */
    void handle(ValueProvider provider);
}
