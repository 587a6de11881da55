package app.concurrent;

import android.hardware.camera2.CameraAccessException;

/** A camera access failure, with the reason code of the framework's exception. */
public class CameraException extends Exception {
    public final int reason;

    public CameraException(CameraAccessException cause) {
        super(cause.getMessage(), cause);
        // The reason is copied at construction; the cause stays reachable through getCause.
        this.reason = cause.getReason();
    }

    public static CameraException from(CameraAccessException cause) {
        return new CameraException(cause);
    }
}
