package app.insets;

import android.view.View;

import java.util.WeakHashMap;

/** Per-view state of the insets code and the default insets dispatch. */
public final class ViewCompatState {
    /** Values kept per view, dropped with the view. */
    public static final WeakHashMap tags = new WeakHashMap();

    private ViewCompatState() {
    }

    /**
     * The view's own handling of the insets: a view that fits system windows consumes them,
     * any other view passes them on unchanged.
     */
    public static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        if (!view.getFitsSystemWindows()) {
            return insets;
        }
        // The insets replace the view's padding, so any padding set earlier is lost.
        view.setPadding(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
        // The result is all-zero and consumed, so nothing is left for the children.
        return new WindowInsetsCompat(new InsetsBuilderImpl(0, 0, 0, 0, true));
    }
}
