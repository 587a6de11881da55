package pager;

/**
 * Told when a BelsatroViewPager gains or loses a decor view (a child laid out as pager decor).
 */
public interface DecorViewAddedListener {
    /**
     * Additions and removals are reported separately, each with the view concerned.
     */
    void onDecorViewAdded(android.view.View view);

    void onDecorViewRemoved(android.view.View view);
}
