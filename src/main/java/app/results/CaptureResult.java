package app.results;

import app.callback.CameraSession;

/** The state a capture session was in when a request ended. */
public final class CaptureResult {
    public final int state;

    public CaptureResult(int state) {
        this.state = state;
    }

    public static CaptureResult of(CameraSession session) {
        // Copies the state at call time; later session changes do not affect it.
        return new CaptureResult(session.state);
    }
}
