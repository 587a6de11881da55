package app.diagnostics;

import logging.Logger2;

/** Debug log lines of the camera preview. */
public final class CameraLog {
    private CameraLog() {
    }

    public static void debug(String tag) {
        // Same message every time. Only the tag differs between call sites.
        Logger2.d(tag, "surface request changed");
    }
}
