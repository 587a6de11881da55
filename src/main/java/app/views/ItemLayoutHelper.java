package app.views;

import android.view.View;
import android.view.ViewGroup;

/** Views of an item whose layout turns compact when header, title and footer no longer fit. */
public class ItemLayoutHelper {
    public View root;
    public View header;
    public View title;
    public View subtitle;
    public View footer;
    public boolean compact;

    /** A view's width with its horizontal margins; 0 for no view. */
    public static int measure(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Margins count only with margin-aware params. e.g. width 100 with margins 8 and 12 gives
        // 120. Before layout, getWidth() is 0.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            width += ((ViewGroup.MarginLayoutParams) params).leftMargin + ((ViewGroup.MarginLayoutParams) params).rightMargin;
        }
        return width;
    }
}
