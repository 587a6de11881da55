/*
 * Pauses the owner's auto-scroll by removing the pending autoScroller when the window loses focus;
 * on regaining focus it calls scheduleAutoScroll, which re-checks every condition.
 */
package app.slides;

import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final SlidesStackVH owner;

    public WindowFocusListener(SlidesStackVH owner) {this.owner = owner;}

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        SlidesStackVH h = owner;
        if (!hasWindowFocus) {
            h.pager.removeCallbacks(h.autoScroller);
        } else {
            h.scheduleAutoScroll();
        }
    }

}
