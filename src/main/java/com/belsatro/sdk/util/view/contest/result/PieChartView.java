/*
 * Draws a pie or ring chart in which each entry of values gets a slice in the matching color.
 * Slices start at the top and run clockwise, and each one's size is its share of total. A central
 * hole and the arc beyond maxAngle are then erased to transparency. total is recomputed only in
 * postInvalidate, so callers must call it after changing values. The drawing bounds come from
 * onSizeChanged.
 */
package com.belsatro.sdk.util.view.contest.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belsatro.sdk.R;

import java.util.ArrayList;

public class PieChartView extends View {

	public final Paint slicePaint;
	public final Paint holePaint;
	public final ArrayList<Integer> colors = new ArrayList<>();
	public final ArrayList<Integer> values = new ArrayList<>();
	public int holeInset = 0;
	public int total = 0;
	public int maxAngle = 360;
	public RectF fullBounds;
	public RectF sliceBounds;

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The CLEAR transfer mode used by holePaint erases this view's own pixels to transparency
		// when drawn on a software layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null); // Force software rendering
		holeInset = getResources().getDimensionPixelSize(R.dimen.dp5);
		slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		slicePaint.setColor(Color.RED);
		slicePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		holePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		holePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		holePaint.setColor(Color.TRANSPARENT);
		// Every shape drawn with holePaint erases pixels instead of painting.
		holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// Layout-editor preview: values 90 and 180 give total 270, which draws slices of 120 and
		// 240 degrees.
		if (isInEditMode()) {
			values.add(90);
			colors.add(Color.GREEN);
			postInvalidate();
			values.add(180);
			colors.add(Color.RED);
			postInvalidate();
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing when the values are empty or sum to zero, which also avoids dividing by
		// zero below.
		if (total <= 0) return;

		float startAngle = -90;
		for (int i = 0; i < values.size(); i++) {
			slicePaint.setColor(colors.get(i));
			// Share of the full circle. For values 90 and 180 (total 270), 360/270*90 = 120
			// degrees. colors needs at least as many entries as values.
			float sweepAngle = (360f / total) * values.get(i);
			canvas.drawArc(sliceBounds, startAngle, sweepAngle, true, slicePaint);
			startAngle += sweepAngle;
		}
		// The hole radius is half the width minus two insets, so the ring is 2*holeInset thick at
		// the width.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - (holeInset * 2), holePaint);
		// Erases the sector after maxAngle, measured from the top. With maxAngle 270 it clears 90
		// degrees starting at 180, the last quarter before the top. With 360 the sweep is 0 and
		// nothing is erased.
		canvas.drawArc(fullBounds, maxAngle - 90, 360 - maxAngle, true, holePaint);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Slices are inset by one eighth of dp25 on each side, while fullBounds covers the whole
		// view.
		int halfStroke = getResources().getDimensionPixelSize(R.dimen.dp25) / 8;
		sliceBounds = new RectF(halfStroke, halfStroke, w - halfStroke, h - halfStroke);
		fullBounds = new RectF(0, 0, w, h);
	}

	@Override
	public final void postInvalidate() {
		// The local variable shadows the field until the sum is complete.
		int total = 0;
		for (Integer value : values) {
			total += value;
		}
		this.total = total;
		super.postInvalidate();
	}

	public void setMaxAngle(int maxAngle) {
		this.maxAngle = maxAngle;
		postInvalidate();
	}

}
