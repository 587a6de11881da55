package camera;

/** Camera setup failed. */
public class CameraInitException extends Exception {
    /**
     * The message becomes the cause's toString, or null when there is no cause.
     */
    public CameraInitException(Throwable cause) {
        super(cause);
    }
}
