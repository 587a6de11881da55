package camera;

/** A camera could not be opened or queried. */
public class CameraOpenException extends Exception {
    /**
     * Keeps both the message and the underlying cause.
     */
    public CameraOpenException(String message, Throwable cause) {
        super(message, cause);
    }
}
