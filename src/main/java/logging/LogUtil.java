package logging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Library logging tags and the executors library callbacks run on. */
public final class LogUtil {
    /**
     * A single thread, so background callbacks run one at a time in submission order.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LogUtil() {
    }

    public static String tagFor(String tag) {
        // For example, tagFor("Uploader") gives "TRuntime.Uploader".
        return "TRuntime." + tag;
    }

    /** Logs format with arg put in place of its %n placeholder. */
    public static void warn(Object arg, String tag, String format) {
        // Only "%n" is replaced, at every occurrence. This is not String.format, so other %
        // sequences stay as written.
        Log.w(tagFor(tag), format.replace("%n", String.valueOf(arg)));
    }

    public static Executor backgroundExecutor() {
        return BACKGROUND;
    }

    public static Executor mainExecutor() {
        // Tasks are posted even from the main thread, so they run after the current main-thread
        // work.
        return MAIN::post;
    }
}
