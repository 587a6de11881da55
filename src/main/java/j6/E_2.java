package j6;

import android.os.Build;

/** Platform helpers (ExoPlayer's Util); a is the device's SDK level. */
public final class E_2 {
    public static final int a = Build.VERSION.SDK_INT;

    private E_2() {
    }
}
