/*
 * Snap helper tied to a ViewPager2 that can turn off snapping based on pager state.
 */
package app.viewpager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import recycler.BaseSnapHelper;
import recycler.ListLayoutManager;

public final class PagerSnapHelper extends BaseSnapHelper {
    public final ViewPager2 pager;

    public PagerSnapHelper(ViewPager2 pager)
    {
        this.pager = pager;
    }

    @Override
    public final View findSnapView(ListLayoutManager layoutManager)
    {
        // While the pager's nested flag is true, no snap view is returned, so no snap happens.
        return pager.k0.b.m ? null : super.findSnapView(layoutManager);
    }
}
