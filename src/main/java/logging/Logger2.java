package logging;

import android.util.Log;

import java.util.Locale;

/**
 * The app's logger (the readable SDK copy calls it QLog). A line is a tag, a format with its
 * arguments, a level (0 debug, 1 error, 2 warn, 3 info, 4 verbose) and a debug flag; it is written
 * through android.util.Log. Debug and verbose lines are written only when the call's debug flag is
 * set or debug logging is switched on (adb shell setprop log.tag.Belsatro DEBUG).
 */
public final class Logger2 {
    private static final String APP_TAG = "Belsatro";
    private static final int TAG_SIZE = 20;
    /**
     * Indexed by level, so only 0 to 4 are valid; any other level throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] PRIORITIES = {Log.DEBUG, Log.ERROR, Log.WARN, Log.INFO, Log.VERBOSE};

    private Logger2() {
    }

    public static boolean getDebug() {
        // True only after debug logging for the "Belsatro" tag has been switched on, for example
        // with setprop.
        return Log.isLoggable(APP_TAG, Log.DEBUG);
    }

    /**
     * The tag cut or padded to a fixed width, so tags line up in a written log.
     */
    public static String formatTag(String tag) {
        // "%-20.20s" pads short tags with spaces on the right and cuts longer ones: "Net" becomes
        // "Net" plus 17 spaces, and a 25-character tag keeps its first 20.
        return String.format(Locale.US, "%-" + TAG_SIZE + "." + TAG_SIZE + "s", tag);
    }

    public static void log(Throwable t, String tag, String format, int level, boolean debug, Object... args) {
        // Debug and verbose lines are dropped unless the caller's flag or the system's debug
        // setting allows them. Error, warn and info always pass.
        if ((level == 0 || level == 4) && !debug && !getDebug()) {
            return;
        }
        // Without arguments the format is used as is, so a lone % in it cannot make String.format
        // throw.
        String message = args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
        if (t != null) {
            // The stack trace goes on the lines after the message.
            message = message + '\n' + Log.getStackTraceString(t);
        }
        // The tag is passed as given; formatTag is not applied here.
        Log.println(PRIORITIES[level], tag, message);
    }

    public static void log(String tag, String format, int level, boolean debug, Object... args) {
        log(null, tag, format, level, debug, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(null, tag, format, 0, false, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(null, tag, format, 1, false, args);
    }

    public static void e(Throwable t, String tag, String format, Object... args) {
        log(t, tag, format, 1, false, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(null, tag, format, 2, false, args);
    }

    public static void w(Throwable t, String tag, String format, Object... args) {
        log(t, tag, format, 2, false, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(null, tag, format, 3, false, args);
    }

    public static void v(String tag, String format, Object... args) {
        log(null, tag, format, 4, false, args);
    }

    public static void debug(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    /** A debug line that is only the tag. */
    public static void debug(String tag) {
        // The empty format with no arguments writes an empty message under the tag.
        d(tag, "");
    }

    public static void error(String tag, String format, Object... args) {
        e(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        w(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        i(tag, format, args);
    }

    /**
     * Written at info level, the same as info().
     */
    public static void success(String tag, String format, Object... args) {
        i(tag, format, args);
    }
}
