package cameracore;

/**
 * A focus and metering request at one point; autoCancelMillis is how long until the camera goes
 * back to continuous focus (0 keeps the focus until the next request).
 */
public final class FocusAction {
    /**
     * 5000 ms means focus returns to continuous five seconds after a request.
     */
    public static final long DEFAULT_AUTO_CANCEL_MILLIS = 5000L;

    public final FocusPoint point;
    public final long autoCancelMillis;

    public FocusAction(FocusPoint point) {
        this.point = point;
        this.autoCancelMillis = DEFAULT_AUTO_CANCEL_MILLIS;
    }

    /**
     * Only the point is copied; pass 0 to keep focus until the next request.
     */
    public FocusAction(FocusAction action, long autoCancelMillis) {
        this.point = action.point;
        this.autoCancelMillis = autoCancelMillis;
    }
}
