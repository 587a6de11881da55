package listeners;

/** Receives one result. */
public interface ResultHandler {
    /**
     * Takes a single result of any type.
     */
    void onResult(Object result);
}
