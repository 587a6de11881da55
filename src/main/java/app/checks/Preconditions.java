package app.checks;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Argument checks and component enabling. */
public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        // Returns value so the check can sit inside an expression.
        return value;
    }

    public static String checkNotEmpty(String value) {
        // Null and "" both fail; whitespace-only strings pass.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /** Enables a component of this app unless it is already enabled. */
    public static void enableComponent(PackageManager packageManager, ComponentName component) {
        // The DEFAULT state counts as not enabled, so it is set explicitly; DONT_KILL_APP keeps
        // the process running.
        if (packageManager.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
