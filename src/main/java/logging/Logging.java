package logging;

import android.util.Log;

/** Debug logging under one tag. */
public final class Logging {
    private static final String TAG = "Logging";

    private Logging() {
    }

    /**
     * Writes the message at debug level under the one shared tag.
     */
    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
