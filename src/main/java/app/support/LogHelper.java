package app.support;

import logging.Logger2;

/** Logs a failure under the given tag. */
public final class LogHelper {
    private LogHelper() {
    }

    public static void error(String tag) {
        // The message is fixed, only the tag varies, and no exception is logged.
        Logger2.e(tag, "Session failed while opening; closing it");
    }
}
