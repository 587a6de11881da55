package app.insets;

import android.view.View;

/** View flags read by the insets code. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean getFitsSystemWindows(View view) {
        // Reads only the view's own flag; its parents are not checked.
        return view.getFitsSystemWindows();
    }
}
