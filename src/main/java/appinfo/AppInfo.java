package appinfo;

import android.content.Context;

/** Facts about the running app. */
public final class AppInfo {
    private AppInfo() {
    }

    /** The app's label from its manifest. */
    public static String label(Context context) {
        // The label is loaded on every call, not cached.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
