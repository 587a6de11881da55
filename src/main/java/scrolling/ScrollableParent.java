package scrolling;

/** A scrolling container whose scrolling a child can switch off while it handles a drag. */
public interface ScrollableParent {
    /**
     * A child passes false while it handles a drag and true when it is done.
     */
    void setScrollingEnabled(boolean scrollingEnabled);
}
