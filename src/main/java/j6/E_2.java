package j6;

import android.os.Build;

/** Platform helpers (ExoPlayer's Util); a is the device's SDK level. */
public final class E_2 {
    public static final int a = Build.VERSION.SDK_INT;

    private E_2() {
    }

    /** numerator / denominator rounded up. */
    public static int f(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }

    /** Runs the task at once when already on the handler's thread, else posts it; false when the handler is gone. */
    public static boolean E(android.os.Handler handler, Runnable runnable) {
        if (!handler.getLooper().getThread().isAlive()) {
            return false;
        }
        if (handler.getLooper() == android.os.Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }
}
