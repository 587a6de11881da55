package platform;

import android.os.Build;

/** The platform the app runs on. */
public final class Platform {
    /**
     * Read once when the class loads. The level cannot change while the app runs.
     */
    public static final int apiLevel = Build.VERSION.SDK_INT;
}
