package result;

/** Receives the result of a launch. */
public interface ResultHandler {
    /**
     * The result arrives as Object; handlers cast it to the expected type.
     */
    void handleResult(Object result);
}
