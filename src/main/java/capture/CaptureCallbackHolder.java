package capture;

import android.hardware.camera2.CameraCaptureSession;

/** Holds the capture callback that camera events are forwarded to. */
public final class CaptureCallbackHolder {
    /**
     * Final, so the forwarding target never changes after construction.
     */
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackHolder(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
