package app.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** Content of a popup window shown at an anchor view, kept inset from it by offset. */
public class PopupView extends FrameLayout {
    /** Scratch coordinates of the anchor, shared by all popups. */
    public static final float[] dimensions = new float[2];
    public final PopupWindow popupWindow;
    public View anchor;
    public int offset;

    public PopupView(Context context) {
        super(context);
        // The window wraps this view's content in both directions.
        this.popupWindow = new PopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** Reads the anchor's place on screen again. */
    public void refreshAnchor() {
        if (this.anchor != null) {
            // Overwrites the static dimensions shared by every popup, so read them right after
            // this call. With no anchor, the previous values stay.
            int[] location = new int[2];
            this.anchor.getLocationOnScreen(location);
            dimensions[0] = location[0];
            dimensions[1] = location[1];
        }
    }
}
