package app.cameracore;

/** Why a capture failed. */
public final class CaptureFailure {
    public final int reason;

    public CaptureFailure(int reason) {
        // Kept as given; the reason code is not range-checked.
        this.reason = reason;
    }
}
