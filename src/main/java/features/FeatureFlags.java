package features;

import android.os.Build;

/** Whether the platform needs the bind fallback: services can't start from the background from API 26. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        // API 26 is Android 8.0.
        return Build.VERSION.SDK_INT >= 26;
    }
}
