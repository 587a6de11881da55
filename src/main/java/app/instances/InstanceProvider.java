package app.instances;

/** Gives an instance. */
public interface InstanceProvider {
    /**
     * Returns the provided instance as Object, so callers cast it to the type they expect.
     */
    Object get();
}
