/*
 * Keeps a ViewPager2 on the same page across configuration changes. onPageSelected records the
 * selected page, skipping fake drags. onConfigurationChanged copies it into pendingPosition and
 * waits for the next layout. onLayoutChange then stops any drag and jumps to that page without
 * animation. Pager and context are held weakly, and any callback that finds the pager gone
 * unregisters from both.
 */
package app.contest.ordering;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;
import java.util.List;


public final class PagerPositionRestorer extends ViewPager2.OnPageChangeCallback implements ComponentCallbacks, View.OnLayoutChangeListener {
    public final WeakReference contextRef;
    public final WeakReference pagerRef;
    /**
     * Page saved at a configuration change and applied at the next layout of the pager.
     */
    public int pendingPosition;
    /**
     * Last page selected by the user or by a restore.
     */
    public int scrollPosition;

    public PagerPositionRestorer(WeakReference pagerRef, WeakReference contextRef) {
        this.pagerRef = pagerRef;
        this.contextRef = contextRef;
    }

    public static void attach(ViewPager2 viewPager) {
        // Component callbacks go on the application context, which outlives the activity. Because
        // of that, the restorer removes itself once the pager has been collected.
        Context applicationContext = viewPager.getContext().getApplicationContext();
        PagerPositionRestorer pagerPositionRestorer = new PagerPositionRestorer(new WeakReference(viewPager), new WeakReference(applicationContext));
        viewPager.unregisterOnPageChangeCallback(pagerPositionRestorer);
        viewPager.registerOnPageChangeCallback(pagerPositionRestorer);
        applicationContext.unregisterComponentCallbacks(pagerPositionRestorer);
        applicationContext.registerComponentCallbacks(pagerPositionRestorer);
    }

    @Override
    public final void onPageSelected(int position) {
        ViewPager2 viewPager = (ViewPager2) pagerRef.get();
        if (viewPager == null) {
            unregister();
        } else if (!viewPager.isFakeDragging()) {
            // Pages selected during a fake drag are ignored, since onLayoutChange fakes a drag
            // itself.
            scrollPosition = position;
        }
    }

    public final void unregister() {
        ViewPager2 viewPager = (ViewPager2) pagerRef.get();
        Context context = (Context) contextRef.get();
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(this);
        }
        if (context != null) {
            context.unregisterComponentCallbacks(this);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        pendingPosition = scrollPosition;
        ViewPager2 viewPager = (ViewPager2) pagerRef.get();
        if (viewPager == null) {
            unregister();
        } else {
            // Removing before adding keeps repeated configuration changes from stacking the
            // listener.
            viewPager.removeOnLayoutChangeListener(this);
            viewPager.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewPager2 viewPager = (ViewPager2) pagerRef.get();
        if (viewPager == null) {
            unregister();
            return;
        }
        // The listener detaches at once, so the restore runs once per configuration change.
        viewPager.removeOnLayoutChangeListener(this);
        // If no drag is in progress, a fake drag is started and ended at once, which stops any
        // scroll or fling and snaps the current page into place.
        viewPager.beginFakeDrag();
        viewPager.endFakeDrag();
        // Passing false jumps to the page without smooth scrolling.
        viewPager.setCurrentItem(pendingPosition, false);
        scrollPosition = pendingPosition;
    }

    @Override
    public final void onLowMemory() {
        // Low-memory events serve as one more chance to detach once the pager is gone.
        if (((ViewPager2) pagerRef.get()) == null) {
            unregister();
        }
    }
}
