package app.contest.ordering;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import e1.F_2;
import e1.X_2;
import e1.n0_2;

import java.lang.ref.WeakReference;
import java.util.List;

import app.viewpager.b_2;
import app.viewpager.d_2;
import app.viewpager.e_2;
import app.viewpager.k_2;

/**
 * Remembers the ViewPager2 page and restores it after a configuration change; pager and context
 * are held weakly and the listener unregisters itself once the pager is gone.
 */
public final class PagerPositionRestorer extends k_2 implements ComponentCallbacks, View.OnLayoutChangeListener {
    public final WeakReference contextRef;
    public final WeakReference pagerRef;
    public int pendingPosition;
    public int scrollPosition;

    public PagerPositionRestorer(WeakReference pagerRef, WeakReference contextRef) {
        this.pagerRef = pagerRef;
        this.contextRef = contextRef;
    }

    public static void attach(ViewPager2 viewPager) {
        Context applicationContext = viewPager.getContext().getApplicationContext();
        PagerPositionRestorer pagerPositionRestorer = new PagerPositionRestorer(new WeakReference(viewPager), new WeakReference(applicationContext));
        ((List) viewPager.c.b).remove(pagerPositionRestorer);
        viewPager.a(pagerPositionRestorer);
        applicationContext.unregisterComponentCallbacks(pagerPositionRestorer);
        applicationContext.registerComponentCallbacks(pagerPositionRestorer);
    }

    @Override
    public final void c(int position) {
        ViewPager2 viewPager = (ViewPager2) pagerRef.get();
        if (viewPager == null) {
            unregister();
        } else if (!viewPager.k0.b.m) {
            scrollPosition = position;
        }
    }

    public final void unregister() {
        ViewPager2 viewPager = (ViewPager2) pagerRef.get();
        Context context = (Context) contextRef.get();
        if (viewPager != null) {
            ((List) viewPager.c.b).remove(this);
        }
        if (context != null) {
            context.unregisterComponentCallbacks(this);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The page to restore is taken before the new layout can report a different one.
        pendingPosition = scrollPosition;
        ViewPager2 viewPager = (ViewPager2) pagerRef.get();
        if (viewPager == null) {
            unregister();
        } else {
            // Remove then add keeps one layout listener; it removes itself on its first call, so
            // the restore runs once per change.
            viewPager.removeOnLayoutChangeListener(this);
            viewPager.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View currentView;
        boolean dragging;
        ViewPager2 viewPager = (ViewPager2) pagerRef.get();
        if (viewPager == null) {
            unregister();
            return;
        }
        // Removed at once so the restore below does not run again on later layouts.
        viewPager.removeOnLayoutChangeListener(this);
        b_2 scrollEventAdapter = viewPager.k0;
        e_2 scrollHandler = scrollEventAdapter.b;
        if (scrollHandler.f == 1) {
            dragging = true;
        } else {
            dragging = false;
        }
        if (!dragging) {
            // If no drag is in progress, starts a fake drag at the current time with a fresh
            // velocity tracker and an ACTION_DOWN event at the origin.
            scrollEventAdapter.f = SystemClock.uptimeMillis();
            if (scrollEventAdapter.d == null) {
                scrollEventAdapter.d = VelocityTracker.obtain();
                scrollEventAdapter.e = ViewConfiguration.get(scrollEventAdapter.a.getContext()).getScaledMaximumFlingVelocity();
            } else {
                scrollEventAdapter.d.clear();
            }
            scrollHandler.e = 4;
            scrollHandler.f(true);
            // If the pager was still scrolling, the scroll, fling and any smooth scroll are
            // stopped so the fake drag starts from rest.
            if (scrollHandler.f != 0) {
                RecyclerView recyclerView = scrollEventAdapter.c;
                recyclerView.setScrollState(0);
                n0_2 viewFlinger = recyclerView.Y0;
                viewFlinger.X.removeCallbacks(viewFlinger);
                viewFlinger.c.abortAnimation();
                X_2 layoutManager = recyclerView.k0;
                if (layoutManager != null) {
                    F_2 smoothScroller = layoutManager.e;
                    if (smoothScroller != null) {
                        smoothScroller.i();
                    }
                }
            }
            long j = scrollEventAdapter.f;
            MotionEvent obtain = MotionEvent.obtain(j, j, 0, 0.0f, 0.0f, 0);
            scrollEventAdapter.d.addMovement(obtain);
            obtain.recycle();
        }
        b_2 scrollEventAdapter2 = viewPager.k0;
        e_2 scrollHandler2 = scrollEventAdapter2.b;
        // Ends the fake drag: settles on the target page, or sets the settling state when the
        // offset is not zero.
        if (scrollHandler2.m) {
            boolean notDragging = scrollHandler2.f != 1;
            if (notDragging || scrollHandler2.m) {
                scrollHandler2.m = false;
                scrollHandler2.g();
                d_2 scrollValues = scrollHandler2.g;
                if (scrollValues.c == 0) {
                    int targetPosition = scrollValues.b;
                    if (targetPosition != scrollHandler2.h) {
                        scrollHandler2.c(targetPosition);
                    }
                    scrollHandler2.d(0);
                    scrollHandler2.e();
                } else {
                    scrollHandler2.d(2);
                }
            }
            VelocityTracker velocityTracker = scrollEventAdapter2.d;
            velocityTracker.computeCurrentVelocity(1000, scrollEventAdapter2.e);
            int xVelocity = (int) velocityTracker.getXVelocity();
            int yVelocity = (int) velocityTracker.getYVelocity();
            // When no fling starts, the current page is snapped into place by the remaining
            // distance.
            if (!scrollEventAdapter2.c.J(xVelocity, yVelocity)) {
                ViewPager2 viewPager2 = scrollEventAdapter2.a;
                currentView = viewPager2.h0.e(viewPager2.d0);
                if (currentView != null) {
                    int[] distance = viewPager2.h0.b(viewPager2.d0, currentView);
                    int dx = distance[0];
                    if (dx != 0 || distance[1] != 0) {
                        viewPager2.g0.l0(dx, distance[1], false);
                    }
                }
            }
        }
        // Jumps to the saved page with no animation, and stores it again as the scroll position.
        viewPager.c(pendingPosition, false);
        scrollPosition = pendingPosition;
    }

    @Override
    public final void onLowMemory() {
        // Low memory is only used to drop the listener once the pager is gone.
        if (((ViewPager2) pagerRef.get()) == null) {
            unregister();
        }
    }
}
