/*
 * Passes the result of the swipe-refresh handling to the parent, so outer scrolling containers
 * cannot take the gesture while this layout consumes it.
 */
package com.belsatro.sdk.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Asks the parent not to intercept touches while this layout handles them.
 */
public class BelsatroSwipeRefreshLayout extends SwipeRefreshLayout {

    public BelsatroSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean res = super.onTouchEvent(ev);
        ViewParent parent = getParent();
        if (parent != null) {
            // Passing false when the event was not consumed lifts any earlier request, letting the
            // parent intercept again.
            parent.requestDisallowInterceptTouchEvent(res);
        }
        return res;
    }
}
