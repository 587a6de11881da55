package camera;

/** A surface request was cancelled before it was served. */
public class RequestCancelledException extends RuntimeException {
    /**
     * Unchecked, so it can be thrown without a throws clause.
     */
    public RequestCancelledException(String message) {
        super(message);
    }
}
