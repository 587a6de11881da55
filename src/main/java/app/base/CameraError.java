package app.base;

/** The failure a capture request gets when its camera is not active. */
public class CameraError extends Exception {
    /**
     * Only a message is stored, with no cause.
     */
    public CameraError(String message) {
        super(message);
    }
}
