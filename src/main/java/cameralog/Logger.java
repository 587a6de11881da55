package cameralog;

import android.util.Log;

/** Camera trace logging. */
public final class Logger {
    private Logger() {
    }

    /**
     * Unlike CameraLogger, this logs without an isLoggable check and writes a fixed message.
     */
    public static void trace(String tag) {
        Log.d(tag, "trace");
    }
}
