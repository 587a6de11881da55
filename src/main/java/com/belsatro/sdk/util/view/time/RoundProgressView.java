/*
 * Draws a circular progress ring. It paints a full disc in the secondary colour, then a wedge in
 * the progress colour that sweeps clockwise from twelve o'clock in proportion to progress. It then
 * clears a centre hole to transparency, so only a band progressWidth thick remains. The drawing
 * bounds come from onSizeChanged. The colour and progress setters schedule a redraw with
 * postInvalidate.
 */
package com.belsatro.sdk.util.view.time;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belsatro.sdk.R;

import compat.ColorCompat;

import data.loader.StyleableIds;

public class RoundProgressView extends View {
    public int progressWidth = 0;
    public RectF bounds;
    public final Paint progressPaint;
    public final Paint secondaryPaint;
    public final Paint clearPaint;
    /**
     * Fraction of the ring that is filled, starting full at 1; onDraw sweeps 360 times this value,
     * so 0.75 gives 270 degrees.
     */
    public float progress = 1;
    public ObjectAnimator animator;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Draws into a software layer, so the CLEAR-mode circle erases the arcs to transparent
        // pixels within this view's own layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        progressWidth = getResources().getDimensionPixelSize(R.dimen.circle_timer_default_width);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressPaint.setColor(Color.GREEN);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        secondaryPaint.setColor(Color.GRAY);
        secondaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode wipes whatever lies under the circle, which punches the hole in the discs
        // drawn before it.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (attrs != null) {
            TypedArray array = null;
            try {
                // Index mapping for StyleableIds.shapeAttrs: 1 colour, 3 secondary colour, 0
                // progress, 2 ring width.
                array = context.obtainStyledAttributes(attrs, StyleableIds.shapeAttrs, 0, 0);
                if (array != null) {
                    for (int i = 0; i < array.getIndexCount(); i++) {
                        int attr = array.getIndex(i);
                        if (attr == 1) {
                            setColor(array.getColor(attr, ColorCompat.getColor(context, R.color.colorSystem)));
                        } else if (attr == 3) {
                            setSecondaryColor(array.getColor(attr, Color.GRAY));
                        } else if (attr == 0) {
                            setProgress(array.getFloat(attr, 1));
                        } else if (attr == 2) {
                            setProgressWidth(array.getDimensionPixelSize(attr, context.getResources().getDimensionPixelSize(R.dimen.circle_timer_default_width)));
                        }
                    }
                }
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the full secondary disc first, then the progress wedge over it, then the
        // clear circle; drawing the clear circle earlier would leave the centre filled.
        canvas.drawArc(bounds, 0, 360, true, secondaryPaint);
        // -90 degrees starts the wedge at the top. useCenter true makes it a pie slice, which the
        // later hole turns into a band.
        canvas.drawArc(bounds, 360 * -1 / 4f, 360 * progress, true, progressPaint);
        // Radius is half the bounds width minus progressWidth, leaving a band progressWidth thick.
        // Insetting the bounds equally on all sides keeps their centre at the canvas centre.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, bounds.width() / 2 - progressWidth, clearPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // bounds is first assigned here, so onDraw relies on a size pass having run before it.
        int INSET = getResources().getDimensionPixelSize(R.dimen.circle_timer_default_inset);
        bounds = new RectF(INSET, INSET, w - INSET, h - INSET);
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        postInvalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressWidth(int width) {
        // Unlike the other setters this does not invalidate, so a new width appears only at the
        // next redraw.
        progressWidth = width;
    }

    public void setSecondaryColor(int color) {
        secondaryPaint.setColor(color);
        postInvalidate();
    }
}
