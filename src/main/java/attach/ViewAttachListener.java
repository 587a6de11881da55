package attach;

import android.view.View;

import app.slides.SlidesStackVH;

/**
 * Attach-state listener of a view; kind 2 tracks a SlidesStackVH's item view: on attach it
 * (re)registers the window focus listener and restarts auto-scroll, on detach it stops both.
 */
public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object owner;
    public final View view;

    public ViewAttachListener(int kind, Object owner, View view) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // Only kind 2 acts, and only for the view it tracks.
        if (kind == 2 && v == view) {
            SlidesStackVH holder = (SlidesStackVH) owner;
            // Removing first keeps a repeated attach from registering the same listener twice.
            v.getViewTreeObserver().removeOnWindowFocusChangeListener(holder.focusListener);
            v.getViewTreeObserver().addOnWindowFocusChangeListener(holder.focusListener);
            holder.attached = true;
            holder.scheduleAutoScroll();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        if (kind == 2 && v == view) {
            SlidesStackVH holder = (SlidesStackVH) owner;
            v.getViewTreeObserver().removeOnWindowFocusChangeListener(holder.focusListener);
            holder.attached = false;
            // This drops any queued auto-scroll step so none runs while the view is detached.
            holder.pager.removeCallbacks(holder.autoScroller);
        }
    }
}
