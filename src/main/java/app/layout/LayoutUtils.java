package app.layout;

import android.view.View;

/** View layout helpers. */
public final class LayoutUtils {
    private LayoutUtils() {}

    public static boolean isLayoutRtl(View view) {
        // True only when the view's layout direction is right-to-left.
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
