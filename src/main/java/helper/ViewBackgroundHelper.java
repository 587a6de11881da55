package helper;

import android.view.View;

/** Clears the ripple a clickable field got (API 23+ keeps it in the foreground). */
public final class ViewBackgroundHelper {

    private ViewBackgroundHelper() {
    }

    public static void clearBackground(View view) {
        // View.setForeground exists only from API 23.
        view.setForeground(null);
    }
}
