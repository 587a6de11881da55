/*
 * A flat progress bar that paints a full-size background rectangle and then a fill rectangle from
 * the left edge to fraction of the width. fraction is only recomputed in setProgress as progress
 * divided by max, so setMax and colour setters just update state and request a redraw. XML
 * attributes from StyleableIds.marginAttrs set background colour (index 0), max (1), progress (2)
 * and fill colour (3).
 */
package com.belsatro.sdk.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsatro.sdk.R;

import androidx.core.content.ContextCompat;

import data.loader.StyleableIds;

public class BelsatroProgressBar extends View {

    public final Paint backgroundPaint;
    public final Paint primaryPaint;
    public int max = 0;
    /**
     * Until setProgress is called the bar draws 40 percent filled.
     */
    public float fraction = 0.4f;
    public int progress = -1;

    public BelsatroProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_background_default));

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        primaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        primaryPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_fill_default));

        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.marginAttrs, 0, 0);
                // Only attributes present in the XML are visited; setProgress uses whatever max
                // has been set so far, so a progress read while max is still 0 gives fraction 0,
                // and a later setMax does not correct it.
                for (int i = 0; i < typedArray.getIndexCount(); i++) {
                    final int attr = typedArray.getIndex(i);
                    if (attr == 1) {
                        int maxInt = typedArray.getInteger(attr, 0);
                        setMax(maxInt);
                    } else if (attr == 2) {
                        // A missing value falls back to the current progress, -1 by default.
                        int progressInt = typedArray.getInteger(attr, progress);
                        setProgress(progressInt);
                    } else if (attr == 3) {
                        setPrimaryColor(typedArray.getColor(attr, primaryPaint.getColor()));
                    } else if (attr == 0) {
                        setBackgroundColor(typedArray.getColor(attr, backgroundPaint.getColor()));
                    }
                }
            } finally {
                if (typedArray != null) {
                    // Recycling in finally returns the TypedArray even if reading an attribute
                    // throws.
                    typedArray.recycle();
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        canvas.drawRect(0, 0, w, h, backgroundPaint);
        // fraction is not clamped: max 50 and progress 20 fill 40 percent of the width, while
        // progress above max gives a fill wider than the canvas.
        canvas.drawRect(0, 0, w * fraction, h, primaryPaint);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        // postInvalidate schedules the redraw, so colour setters can be called off the UI thread.
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
        // Changing max alone does not move the fill; call setProgress afterwards to recompute
        // fraction.
        postInvalidate();
    }

    public void setPrimaryColor(int primaryColor) {
        primaryPaint.setColor(primaryColor);
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        // A max of 0 would make the float division give infinity or NaN, so the fill is forced to
        // empty instead; for example progress 3 with max 4 gives 0.75.
        if (max == 0) {
            fraction = 0F;
        } else {
            fraction = (float) progress / (float) max;
        }
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

}
