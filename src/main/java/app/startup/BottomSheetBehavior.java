package app.startup;

import android.view.View;

/**
 * Material's BottomSheetBehavior with the window-inset settings and values the inset listener
 * reads and writes (the library keeps these private): o/p/q pad bottom/left/right by the system
 * insets, s/t/u set left/right/top margins; w top inset, v bottom inset, m gesture bottom inset.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {
    /**
     * The flags start false, so no inset padding or margin is applied until one is set.
     */
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    /**
     * w, v and m are pixel insets written by the inset listener; they start at 0.
     */
    public int w;
    public int v;
    public int m;

    /** Re-applies the peek height after the inset values changed. */
    public void K() {
        // Passes the current peek height back in so the behavior can lay out again with the new
        // inset values.
        setPeekHeight(getPeekHeight());
    }
}
