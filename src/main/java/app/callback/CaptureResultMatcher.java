/*
 * Waits for a camera capture result that CameraControlImpl.isSessionUpdated matches against the
 * stored timestamp, then completes the future with null and returns true; results that don't match
 * return false and leave the future pending.
 */
package app.callback;

import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureResultMatcher implements CaptureResultListener {
    public final CallbackToFutureAdapter.Completer callback;
    public final long timestamp;

    public CaptureResultMatcher(long timestamp, CallbackToFutureAdapter.Completer callback) {
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        if (!CameraControlImpl.isSessionUpdated(totalCaptureResult, this.timestamp)) {
            return false;
        }
        this.callback.set(null);
        return true;
    }
}
