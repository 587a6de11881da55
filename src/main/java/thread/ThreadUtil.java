package thread;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    /** Runs the action now when already on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable action) {
        // Comparing loopers also works on threads without a looper, whose myLooper is null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }

    public static void postDelayed(Runnable action, long delayMs) {
        // Always posts, even from the main thread; delayMs counts from now.
        MAIN.postDelayed(action, delayMs);
    }
}
