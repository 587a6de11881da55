package scrolling;

import androidx.core.widget.NestedScrollView;

/** Told when a scroll view has scrolled. */
public interface ScrollChangeListener {
    /**
     * Called after the scroll, so the view already holds its new position.
     */
    void onScrollChanged(NestedScrollView view);
}
