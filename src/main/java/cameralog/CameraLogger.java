package cameralog;

import android.util.Log;

/** Debug log of the camera code. */
public final class CameraLogger {

    private CameraLogger() {
    }

    /**
     * The tag is also the message; nothing is written unless DEBUG is loggable for it.
     */
    public static void log(String tag) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, tag);
        }
    }
}
