/*
 * Wraps a RecyclerView and tracks a header view lifted out of one of its items. On first layout it
 * finds the first RecyclerView child and, if its adapter is an AbstractAdapter, sets the adapter's
 * useMeasuredHeight flag, installs a StickyHeaderTask as its change listener and registers a
 * StickyHeaderDecoration built around this frame. stickyView and stickyPosition record the lifted
 * view and its adapter position; unStickHeader either posts the view back to its list item or
 * detaches it, then restores any saved background.
 */
package com.belsatro.sdk.util.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ParticipantBindTask;
import app.contest.ordering.AbstractAdapter;
import app.contest.ordering.StickyHeaderDecoration;
import app.contest.ordering.StickyHeaderTask;
import app.core.StateHolder;

import logging.Logger2;

import com.belsatro.sdk.util.engine.BelsatroUtil;

public class BelsatroStickyHeaderFrame extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;
    public AbstractAdapter adapter;
    public View stickyView;
    public RecyclerView recyclerView;
    public final int[] screenLocation = new int[2];
    public int screenY;
    /**
     * -1 means no header is lifted; unStickHeader resets it to that.
     */
    public int stickyPosition = -1;
    public int pendingPosition = -1;
    /**
     * Background to put back on stickyView when it is released; cleared once used.
     */
    public Integer savedBackgroundColor = null;
    public Integer stickyHeaderBackgroundOverride = null;


    public final StickyHeaderDecoration scrollListener = new StickyHeaderDecoration(this);

    public BelsatroStickyHeaderFrame(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }


    public void setStickyHeaderBackgroundOverride(Integer ovr) {
        stickyHeaderBackgroundOverride = ovr;
    }

    public final void refreshHeader() {
        // Acts only when an override color is set and the lifted view sits at translation 0; the
        // task runs 50 ms later.
        if (stickyHeaderBackgroundOverride != null && stickyView != null && stickyView.getTranslationY() == 0)
            StateHolder.postDelayed(new StickyHeaderTask(this, 1), 50L);
    }


    public final void unStickHeader(int index) {
        // Calls for any position other than the lifted one are ignored.
        if (index != stickyPosition || stickyView == null)
            return;

        boolean handedToItem = false;
        // Only attached children are searched; when none has that position, the view is detached
        // from its parent below.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = child != null ? recyclerView.getChildViewHolder(child) : null;
            int holderPosition = holder != null ? holder.getAbsoluteAdapterPosition() : -1;
            if (holderPosition != index) continue;
            ViewGroup childGroup = (ViewGroup) child;
            // Only a child with this fixed id gets the view back; any other child at that position
            // ends the search and the view is detached instead.
            if (childGroup != null && childGroup.getId() == 2131362915) {
                // The header item takes the sticky view back through a posted task
                childGroup.post(new ParticipantBindTask(this, stickyView, childGroup, 27));
                handedToItem = true;
            }
            break;
        }

        if (!handedToItem) {
            ViewGroup parent = (ViewGroup) stickyView.getParent();
            if (parent != null)
                parent.removeView(stickyView);
        }

        // Must run while stickyView is still set, since it is cleared just below.
        if (savedBackgroundColor != null) {
            BelsatroUtil.view(stickyView).changeViewBackgroundColor(true, 0, savedBackgroundColor);
            savedBackgroundColor = null;
        }

        stickyView = null;
        stickyPosition = -1;
        Logger2.debug("C-StickyHeaderFrame", "[%d] unStickHeader", index);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        // Wiring happens once; later layouts only refresh screenY.
        if (recyclerView == null) {
            // Search first recyclerview from children - something is wrong if this is not found
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v instanceof RecyclerView) {
                    recyclerView = (RecyclerView) v;
                    break;
                }
            }

            if (recyclerView != null) {
                var maybeAdapter = recyclerView.getAdapter();
                if (maybeAdapter instanceof AbstractAdapter)
                    adapter = (AbstractAdapter) maybeAdapter;
                if (recyclerView != null && adapter != null) {
                    adapter.useMeasuredHeight = true;
                    adapter.changeListener = new StickyHeaderTask(this, 0);
                    // Removing first keeps the decoration registered once if this runs again.
                    recyclerView.removeItemDecoration(scrollListener);
                    recyclerView.addItemDecoration(scrollListener);
                }
            }
        }

        // screenLocation is reused on each layout; screenY keeps the frame's vertical on-screen
        // offset.
        getLocationOnScreen(screenLocation);
        screenY = screenLocation[1];
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (recyclerView == null)
            return;
        // Enabling uses the same remove-then-add step, so repeated calls never stack copies of the
        // decoration.
        if (enabled) {
            recyclerView.removeItemDecoration(scrollListener);
            recyclerView.addItemDecoration(scrollListener);
        } else
            recyclerView.removeItemDecoration(scrollListener);
    }


}
