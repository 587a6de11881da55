package appcompat;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/** Dialog scroll helpers. */
public final class DialogController {

    private DialogController() {
    }

    /** Shows the top and bottom indicators only while the content can still scroll that way. */
    public static void updateScrollIndicators(NestedScrollView content, View top, View bottom) {
        if (top != null) {
            // -1 asks about scrolling up and 1 about scrolling down. INVISIBLE keeps the
            // indicator's space, so the content does not shift.
            top.setVisibility(content.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottom != null) {
            bottom.setVisibility(content.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
