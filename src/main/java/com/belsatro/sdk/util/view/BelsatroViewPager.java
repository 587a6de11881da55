/*
 * A view pager that reports decor children, those whose pager layout params have isDecor set, to
 * an optional listener when they are added and removed. Decor views are remembered by hash code in
 * a set so each is reported once; onLayout catches decor views not already recorded when they were
 * added. It also keeps page views from taking focus and collects touchables and focusables
 * straight from its children.
 */
package com.belsatro.sdk.util.view;

import pager.DecorViewAddedListener;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

import androidx.viewpager.widget.ViewPager;

public class BelsatroViewPager extends ViewPager {

    /**
     * Holds Integer hash codes rather than the views, so no view references are kept here.
     */
    public final HashSet addedDecorViews = new HashSet<>();
    public DecorViewAddedListener onDecorViewAddedListener;

    public BelsatroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean hasFocus() {
        // Disabling focus
        return false;
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus requests to the page views are ignored
        return true;
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof LayoutParams) || !((LayoutParams) lp).isDecor) {
            return;
        }

        // Recorded even with no listener set, so a listener attached later never hears of this
        // view from onLayout.
        addedDecorViews.add(view.hashCode());

        if (onDecorViewAddedListener == null) {
            return;
        }

        onDecorViewAddedListener.onDecorViewAdded(view);
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);

        if (!(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }

        int hashCode = view.hashCode();
        // Only views recorded as decor get a removal notice, which goes to the same listener used
        // for additions.
        if (addedDecorViews.contains(hashCode)) {
            addedDecorViews.remove(hashCode);
            if (onDecorViewAddedListener != null) {
                onDecorViewAddedListener.onDecorViewRemoved(view);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the normal layout and reports decor children not yet in the set, for example
        // ones whose params were not decor when they were added.
        super.onLayout(changed, l, t, r, b);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (!(lp instanceof LayoutParams)) {
                continue;
            }

            LayoutParams vpLP = (LayoutParams) lp;
            int hashCode = child.hashCode();

            if (!vpLP.isDecor) {
                continue;
            }

            if (addedDecorViews.contains(hashCode)) {
                continue;
            }

            addedDecorViews.add(hashCode);
            if (onDecorViewAddedListener == null) {
                continue;
            }

            onDecorViewAddedListener.onDecorViewAdded(child);
        }
    }

    @Override
    public void addTouchables(ArrayList<View> views) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // Every visible child contributes its touchables, whichever page it holds; hidden
            // children are skipped.
            if (child.getVisibility() == VISIBLE) {
                child.addTouchables(views);
            }
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Unless descendants are blocked, each child adds its focusables whatever its visibility
        // and this view adds none of its own; when blocked the superclass decides.
        if (getDescendantFocusability() != FOCUS_BLOCK_DESCENDANTS) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                child.addFocusables(views, direction, focusableMode);
            }
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    public void setOnDecorViewAddedListener(DecorViewAddedListener listener) {
        this.onDecorViewAddedListener = listener;
    }
}
