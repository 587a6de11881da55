package camera;

/** A capture failure with its message and cause. */
public class ThrowableLog extends Exception {
    /**
     * Checked, unlike RequestCancelledException, so callers must handle it.
     */
    public ThrowableLog(String message, Throwable cause) {
        super(message, cause);
    }
}
