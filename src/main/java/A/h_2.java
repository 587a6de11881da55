package A;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Waits for the repeating request of a capture session to start; d completes it (CameraX's CaptureSession start monitor). */
public final class h_2 {
    /**
     * Completing this ends the wait; only the first completion takes effect.
     */
    public CallbackToFutureAdapter.Completer d;
}
