package menu;

import android.view.View;

import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;

/**
 * Moves the navigation highlight to an item once the item has been laid out, then stops
 * listening.
 */
public final class HighlightLayoutListener implements View.OnLayoutChangeListener {
    public final BelsatroNavigationLayout layout;
    public final BelsatroNavigationView view;

    public HighlightLayoutListener(BelsatroNavigationLayout layout, BelsatroNavigationView view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layouts where the item is still zero wide are skipped, and the listener stays attached
        // for the next one.
        if (view.getWidth() > 0) {
            // The listener is removed first so the highlight moves only once per listener.
            view.removeOnLayoutChangeListener(this);
            layout.updateHighlight(view);
        }
    }
}
