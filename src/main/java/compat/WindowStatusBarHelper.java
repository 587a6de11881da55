package compat;

import android.view.Window;

/**
 * Android Q and later darken or scrim the system bars for contrast; once the app has picked a bar
 * color these turn that off, so the bar shows the chosen color.
 */
public final class WindowStatusBarHelper {
    private WindowStatusBarHelper() {
    }

    public static void updateStatusBar(Window window) {
        // Needs API 29; on older levels the method is missing, so the call must be guarded.
        window.setStatusBarContrastEnforced(false);
    }

    public static void updateNavigationBar(Window window) {
        // Same API 29 rule as the status bar.
        window.setNavigationBarContrastEnforced(false);
    }
}
