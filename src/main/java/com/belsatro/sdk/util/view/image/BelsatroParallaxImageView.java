/*
 * An image view that shifts its image vertically as the view moves on screen, giving a parallax
 * effect. While the view is attached it listens for scroll changes. Each scroll, and each changed
 * layout, turns the view's on-screen y position into parallaxOffset and schedules a redraw. onDraw
 * then translates the canvas by that offset and crops the centre-cropped image. parallaxAmount is
 * the shift scale. It is set from attributes or setters, set to half the measured height in auto
 * mode, and capped at half the view height when the size changes.
 */
package com.belsatro.sdk.util.view.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;

import logging.Logger2;

import data.loader.StyleableIds;

public class BelsatroParallaxImageView extends AppCompatImageView
                                       implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * Reused buffers, so drawing and scroll handling allocate nothing.
     */
    public final RectF imageBounds = new RectF();
    public final int[] location = new int[2];
    /**
     * Shift scale in pixels; zero or less turns off both the translation and the scroll handling.
     */
    public int parallaxAmount = 0;
    public float parallaxOffset = 0.0f;
    /**
     * Display height captured at construction, used to ignore positions below the screen.
     */
    public int screenHeight = 0;
    public int statusBarHeight = 0;
    public int parallaxTopOffset = 0;
    public boolean autoParallax = false;

    public BelsatroParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setScaleType(ScaleType.CENTER_CROP);
        final Rect rect = new Rect();
        // Estimated as the top of the window's visible frame, raised to the system dimension if
        // that is larger. It stays 0 for a non-Activity context unless an attribute sets it.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
            statusBarHeight = Math.max(getStatusBarHeight(), statusBarHeight);
        }
        if(attrs != null) {
            TypedArray value = null;
            try {
                value = context.obtainStyledAttributes(attrs, StyleableIds.paddingAttrs, 0, 0);
                if(value != null) {
                    // indices: 0 auto parallax, 1 parallax, 2 status bar height, 3 top offset
                    for(int i=0; i<value.getIndexCount(); i++) {
                        int attr = value.getIndex(i);
                        if(attr == 3) {
                            parallaxTopOffset = value.getDimensionPixelSize(attr, 0);
                        } else if(attr == 1) {
                            parallaxAmount = value.getDimensionPixelSize(attr, 0);
                        } else if(attr == 2) {
                            statusBarHeight = value.getDimensionPixelSize(attr, statusBarHeight);
                        } else if(attr == 0) {
                            autoParallax = value.getBoolean(attr, autoParallax);
                        }
                    }
                }
            } finally {
                if(value != null) {
                    value.recycle();
                }
            }
            // Values go through the setters so redraws and layout requests happen. Auto mode
            // replaces parallaxAmount with the measured height, which is still 0 here, and
            // onMeasure later sets it.
            if(value != null) {
                Logger2.d("ParallaxImageView", "parallax from attr: %d", parallaxAmount);
                setParallaxTopOffset(parallaxTopOffset);
                setParallax(parallaxAmount);
                setAutoParallax(autoParallax);
            }
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; 0 is returned when it does not exist.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver vto = getViewTreeObserver();
        if(vto != null) {
            // Registration lasts from attach to detach, so scrolling in any ancestor triggers
            // onScrollChanged only while attached.
            vto.addOnScrollChangedListener(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewTreeObserver vto = getViewTreeObserver();
        if(vto != null) {
            vto.removeOnScrollChangedListener(this);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        if(parallaxAmount > 0) {
            canvas.translate(0, parallaxOffset);
        }
        if(getDrawable() != null) {
            RectF mBounds = imageBounds;
            float widthSrc = getDrawable().getIntrinsicWidth();
            float heightSrc = getDrawable().getIntrinsicHeight();
            mBounds.set(0, 0, widthSrc, heightSrc);
            // Maps the drawable's intrinsic bounds through the image matrix to get the displayed
            // bounds. With CENTER_CROP, an image shown 600 px tall in a 400 px view gives
            // difference = 100. The clip's bottom is pulled up by 100, then the content moves down
            // 100.
            getImageMatrix().mapRect(mBounds);
            float heightDst = getHeight();
            float heightImg = mBounds.height();
            float difference = (heightImg - heightDst) * 0.5f;
            canvas.clipRect(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom - difference);
            canvas.translate(0, difference);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(changed) {
            // Runs before the superclass layout so the offset matches the new position.
            onScrollChanged();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(autoParallax) {
            int measuredHeight = getMeasuredHeight();
            // Auto mode uses half the measured height, so 300 px gives 150.
            parallaxAmount = (int) (measuredHeight * 0.5f);
        }
    }

    @Override
    public final void onScrollChanged() {
        if(parallaxAmount <= 0) {
            return;
        }
        int[] location = this.location;
        getLocationOnScreen(location);
        // Makes y relative to the area below the status bar and the configured top offset.
        location[1] -= statusBarHeight + parallaxTopOffset;
        final float height = getHeight();
        // Views entirely above or below the screen keep their last offset.
        if(location[1] + height < 0 || location[1] > screenHeight) {
            return;
        }
        // Offset is the position in view heights times the amount: y = 200, height 400 and amount
        // 100 give -50. y = 0 gives 0, and negative y gives a positive offset.
        parallaxOffset = -((float)location[1] / height) * parallaxAmount;
        postInvalidate();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caps the amount at half the new height, so h = 300 cuts 250 down to 150.
        final int maxParallax = h / 2;
        if(parallaxAmount > maxParallax) {
            parallaxAmount = maxParallax;
            postInvalidate();
        }
    }

    public void setAutoParallax(boolean autoParallax) {
        this.autoParallax = autoParallax;
        if(autoParallax) {
            // Sets the full measured height for now; the requested layout runs onMeasure, which
            // replaces it with half.
            parallaxAmount = getMeasuredHeight();
            requestLayout();
        }
    }

    @Override
    public void setImageResource(int imageResId) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), imageResId));
    }

    public void setParallax(int parallax) {
        parallaxAmount = parallax;
        postInvalidate();
    }

    public void setParallaxTopOffset(int padding) {
        parallaxTopOffset = padding;
        postInvalidate();
    }

    public void setStatusBarHeight(int height) {
        statusBarHeight = height;
        postInvalidate();
    }
}
