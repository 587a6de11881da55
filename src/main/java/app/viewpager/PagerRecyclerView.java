/*
 * RecyclerView hosted inside a ViewPager2, which hands accessibility event setup to the pager and
 * lets pager state decide whether touches are handled. Each touch override asks the pager first.
 */
package app.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerRecyclerView extends RecyclerView {
    public final ViewPager2 pager;

    public PagerRecyclerView(ViewPager2 pager, Context context)
    {
        super(context, null);
        this.pager = pager;
    }

    @Override
    public final CharSequence getAccessibilityClassName()
    {
        pager.q0.getClass();
        return super.getAccessibilityClassName();
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        ViewPager2 viewPager2 = pager;
        // From and to index are set to the same value, so the event describes exactly one item.
        event.setFromIndex(viewPager2.d);
        event.setToIndex(viewPager2.d);
        viewPager2.q0.initEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // When the pager's flag is false, this returns false without calling super, so touches are
        // neither intercepted nor handled.
        return pager.o0 && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev)
    {
        return pager.o0 && super.onTouchEvent(ev);
    }
}
