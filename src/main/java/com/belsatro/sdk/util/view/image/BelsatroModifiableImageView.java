/*
 * A Lottie animation view that can clip its drawing to a circle or to its background's outline,
 * and can size itself as a square or to a fixed aspect ratio. The constructor reads modifier flags
 * and a "w:h" ratio from styled attributes. onMeasure uses those two values to set the measured
 * size, and onDraw builds a clip path from the same flags and the measured size before delegating
 * to the Lottie drawing. clipPath and clipBounds are reused for every frame.
 */
package com.belsatro.sdk.util.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import data.loader.StyleableIds;

import util.StringUtils;

public class BelsatroModifiableImageView extends LottieAnimationView {

    /**
     * Bit flags: bit value 1 selects circular clipping in onDraw and square sizing in onMeasure.
     */
    public int modifiers;
    public final Path clipPath = new Path();
    public final Rect clipBounds = new Rect();
    /**
     * Width divided by height; zero or any negative value, including the default -1, turns aspect
     * sizing off in onMeasure.
     */
    public float aspectRatio = -1;

    public BelsatroModifiableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableIds.sizeAttrs);
        try {
            // index 1: modifier flags, index 0: aspect ratio as "w:h"
            setImageModifiers(arr.getInteger(1, 0));
            String aspectRatio = arr.getString(0);
            setAspectRatio(aspectRatio);
        } finally {
            // Recycling in finally releases the TypedArray even when reading it throws.
            arr.recycle();
        }
    }

    private Bitmap getImageBitmap() {
        final Drawable drawable = getDrawable();
        // Any drawable other than a BitmapDrawable, or no drawable, yields null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public void setImageModifiers(int modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public void setImageResource(int imageResId) {
        setImageDrawable(getResources().getDrawable(imageResId));
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Parses "w:h" as w divided by h, so "16:9" gives about 1.78. An empty string, a value without
     * exactly two parts such as "16" or "4:3:1", or non-numeric parts all fall back to -1.
     */
    private void setAspectRatio(String aspectRatioString) {
        if(StringUtils.isEmpty(aspectRatioString)) {
            setAspectRatio(-1);
            return;
        }
        String[] value = aspectRatioString.split(":");
        if(value.length != 2) {
            setAspectRatio(-1);
            return;
        }
        try {
            float aspectRatio = Float.parseFloat(value[0]) / Float.parseFloat(value[1]);
            setAspectRatio(aspectRatio);
        } catch (NumberFormatException e) {
            setAspectRatio(-1);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // Saving first lets restoreToCount drop the clip once this view has drawn.
        int saveCount = canvas.save();

        canvas.getClipBounds(clipBounds);
        // Resetting keeps an earlier frame's shape out; if neither branch adds one, the path stays
        // empty and nothing is clipped.
        clipPath.reset();

        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();

        // flag 1: clip the image to a circle
        if((modifiers & 1) == 1) {

            int hPad = getPaddingLeft() + getPaddingRight();
            int yPad = getPaddingTop() + getPaddingBottom();

            // The circle is centred on the view, not on the padded area. Example: a 200x100 view
            // with 10 px padding on every side gives min(180, 80) * 0.5 = 40.
            float radius = Math.min(width - yPad, height - hPad) * 0.5f;
            float cx = width * 0.5f;
            float cy = height * 0.5f;
            clipPath.addCircle(cx, cy, radius, Path.Direction.CCW);

        } else if(getClipToOutline() && getBackground() != null) {

            BelsatroUtil.view().clipByDrawable(getBackground(), clipPath, clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom);

        }

        // An empty path would clip everything away, so it is skipped.
        if(!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Circle mode measures again with both sides EXACTLY at the smaller non-zero side, so the
        // superclass lays out a square. 300x200 becomes 200x200, and 0x150 becomes 150x150.
        if((modifiers & 1) == 1) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (width == 0) {
                width = height;
            } else if(height != 0) {
                width = Math.min(width, height);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        } else if (aspectRatio > 0) {
            // Only the width spec is passed, and the returned [width, height] replaces the
            // measured size.
            int[] dim = BelsatroVideoView.computeAspectSize(this, widthMeasureSpec, aspectRatio);
            setMeasuredDimension(dim[0], dim[1]);
        }
    }
}
