package app.log;

import android.util.Log;

/** Debug logging of library internals. */
public final class DebugLog {
    public static void debug(String tag) {
        // Only the tag varies, and the message is always the same.
        Log.d(tag, "unexpected failure");
    }
}
