package app.callback;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultMatcher implements o_2 {
    public final X.j_2 callback;
    public final long timestamp;

    public CaptureResultMatcher(long timestamp, X.j_2 callback) {
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public final boolean a(TotalCaptureResult totalCaptureResult) {
        if (!p_2.n(totalCaptureResult, this.timestamp)) {
            return false;
        }
        this.callback.a(null);
        return true;
    }
}
