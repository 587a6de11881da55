package callback;

/** Makes a new pooled resource. */
public interface ResourceFactory {
    /**
     * Each call should return a new object, not a shared one.
     */
    Object create();
}
