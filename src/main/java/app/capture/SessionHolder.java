package app.capture;

import android.hardware.camera2.CameraCaptureSession;

/** Holds the state callback of a capture session. */
public final class SessionHolder {
    public final CameraCaptureSession.StateCallback owner;

    public SessionHolder(CameraCaptureSession.StateCallback owner) {
        // Held as given; the owner is neither wrapped nor checked.
        this.owner = owner;
    }
}
