package app.insets;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animator listener that writes the animated int into the given layout params' left margin and
 * lays out again. Kind 1: the target is a view whose child owns the params (the time indicator).
 */
public final class LeftMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View target;
    public final ViewGroup.MarginLayoutParams params;

    public LeftMarginUpdater(int kind, View target, ViewGroup.MarginLayoutParams params) {
        this.kind = kind;
        this.target = target;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce ints; with a float animator this cast throws.
        params.leftMargin = (Integer) animation.getAnimatedValue();
        // A margin change only shows after a new layout, so one is requested on every frame.
        target.requestLayout();
    }
}
