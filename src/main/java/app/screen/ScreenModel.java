package app.screen;

import android.view.View;

/** A screen: its view, its tracking id and the left, top and right insets applied to it as padding. */
public class ScreenModel {
    public Object screen;
    public String trackingId;
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    /** Applies the insets to the screen's view, keeping its bottom padding. */
    public void refresh() {
        // Only a View gets padding; any other screen object is left alone.
        if (screen instanceof View) {
            View view = (View) screen;
            view.setPadding(insetLeft, insetTop, insetRight, view.getPaddingBottom());
        }
    }
}
