package app.callback;

import android.hardware.camera2.TotalCaptureResult;

/** Told of each capture result; returns true once it is done and may be removed (CameraX's CaptureResultListener). */
public interface CaptureResultListener {
    /**
     * Returning false keeps the listener for later results.
     */
    boolean onCaptureResult(TotalCaptureResult result);
}
