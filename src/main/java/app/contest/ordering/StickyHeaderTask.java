/*
 * Runs one change on a sticky header frame. Action 0 releases the pinned header and resets
 * pendingPosition to -1, so the next draw recomputes the header. Any other action acts on a
 * resting header, one with no vertical shift, whose background is missing or a fully transparent
 * color. It saves that color and applies the frame's override background. Headers with other
 * drawables or visible colors are left untouched.
 */
package app.contest.ordering;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class StickyHeaderTask implements Runnable {

    public final BelsatroStickyHeaderFrame headerFrame;
    public final int action;

    public StickyHeaderTask(BelsatroStickyHeaderFrame headerFrame, int action) {
        this.action = action;
        this.headerFrame = headerFrame;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                headerFrame.unStickHeader(headerFrame.stickyPosition);
                // A first visible row never has position -1, so any non-empty list differs on the
                // next draw.
                headerFrame.pendingPosition = -1;
                break;

            default:
                View childView = headerFrame.stickyView;
                if (childView != null && childView.getTranslationY() == 0f) {
                    int emptyColor = 0;
                    Drawable background = headerFrame.stickyView.getBackground();
                    // Drawables other than plain colors are kept as they are.
                    if (background == null || (background instanceof ColorDrawable)) {
                        if (background != null) {
                            ColorDrawable drawable = (ColorDrawable) background;
                            emptyColor = drawable.getColor();
                            // Any color with nonzero alpha already shows, so it is kept.
                            if (Color.alpha(emptyColor) != 0) {
                                return;
                            }
                        }
                        // A missing background is saved as color 0.
                        headerFrame.savedBackgroundColor = emptyColor;
                        BelsatroUtil.view(headerFrame.stickyView).changeViewBackgroundColor(true, headerFrame.stickyHeaderBackgroundOverride, emptyColor);
                    }
                }
        }
    }
}
