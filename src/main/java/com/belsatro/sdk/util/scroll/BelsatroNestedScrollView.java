/*
 * A nested scroll view with an on/off switch: while scrollingEnabled is false it neither
 * intercepts nor handles touch events, so drags pass on without moving the content.
 */
package com.belsatro.sdk.util.scroll;

import scrolling.ScrollableParent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose scrolling can be switched off.
 */
public class BelsatroNestedScrollView extends NestedScrollView implements ScrollableParent {

    public boolean scrollingEnabled = true;

    public BelsatroNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled this returns false without calling super, so child views keep receiving
        // the gesture.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here while disabled means this view does not consume the touch and does
        // not scroll.
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }
}
