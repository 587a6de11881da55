package result;

import android.app.PendingIntent;

/** A failure the user can resolve through resolution. */
public class ResolutionRequiredException extends Exception {
    public final int errorCode;
    public final PendingIntent resolution;

    /**
     * The message is fixed; errorCode and resolution carry the detail.
     */
    public ResolutionRequiredException(int errorCode, PendingIntent resolution) {
        super("Resolution required");
        this.errorCode = errorCode;
        this.resolution = resolution;
    }
}
