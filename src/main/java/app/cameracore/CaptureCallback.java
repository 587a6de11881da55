package app.cameracore;

/** Told when a capture request completes or fails; both do nothing unless overridden. */
public abstract class CaptureCallback {
    /**
     * Empty defaults let a subclass override only the event it needs.
     */
    public void onCaptureCompleted(CaptureResultInfo result) {
    }

    public void onCaptureFailed(CaptureFailure failure) {
    }
}
