package app.pager2;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import E.TransitionImpl;

/**
 * What the selection helper reads from a fragment pager adapter: its fragment manager, the page
 * fragments by item id, the lifecycle-change callbacks and the page count.
 */
public abstract class FragmentPageAdapter {
    /**
     * Not final, so it can be set once the adapter has a manager.
     */
    public FragmentManager fragmentManager;
    /**
     * Keyed by item id, not by page position.
     */
    public final LongSparseArray<Fragment> fragments = new LongSparseArray<>();
    public final TransitionImpl transitionImpl = new TransitionImpl();

    /**
     * The page count the selection helper reads.
     */
    public abstract int getCount();
}
