package compat;

import android.widget.PopupWindow;

/** API 22+ popup setup: the popup is not bound to the decor, so it may cover the system bars. */
public final class PopupDecorHelper {
    private PopupDecorHelper() {
    }

    public static void configure(PopupWindow popup) {
        // setAttachedInDecor needs API 22, so callers must check the level first.
        popup.setAttachedInDecor(false);
    }
}
