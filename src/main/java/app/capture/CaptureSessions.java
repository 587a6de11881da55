package app.capture;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

/** Forwards capture session events to the session's own state callback. */
public final class CaptureSessions {
    private CaptureSessions() {
    }

    /** Tells the callback that the output surface of the session is prepared. */
    public static void configure(CameraCaptureSession.StateCallback owner, CameraCaptureSession session, Surface surface) {
        // Runs on the caller's thread; the owner gets the same session and surface.
        owner.onSurfacePrepared(session, surface);
    }
}
