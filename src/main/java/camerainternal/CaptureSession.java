package camerainternal;

/** A camera capture session; pendingRequest is the request not yet answered, null when none. */
public class CaptureSession {
    /**
     * Null means nothing waits for an answer; check before using it.
     */
    public Object pendingRequest;
}
