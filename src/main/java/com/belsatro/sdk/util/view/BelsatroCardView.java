/*
 * A material card that clips every child to the shape of its background drawable while drawing it,
 * so content follows the card's outline. The path and rectangle are kept as fields and reused on
 * each draw instead of being created per child.
 */
package com.belsatro.sdk.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.material.card.MaterialCardView;

public class BelsatroCardView extends MaterialCardView {
    public final Path clipPath = new Path();
    public final Rect clipBounds = new Rect();

    public BelsatroCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Saving here and restoring to this count after drawing keeps the clip limited to this one
        // child.
        int saveCount = canvas.save();
        Rect bounds = clipBounds;
        canvas.getClipBounds(bounds);
        Path clipPath = this.clipPath;
        clipPath.reset();
        // The path is only filled when outline clipping, child clipping and a background are all
        // present; otherwise it stays empty after the reset.
        if (getClipToOutline() && getClipChildren() && getBackground() != null) {
            BelsatroUtil.view().clipByDrawable(getBackground(), clipPath, bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        // An empty path would clip everything away, so the clip is only applied when the helper
        // produced a shape.
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        boolean res = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return res;
    }
}
