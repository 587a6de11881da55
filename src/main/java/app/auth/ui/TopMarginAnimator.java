/*
 * Moves the activity's toolbar during an animation by writing each animated value into the given
 * layout params' top margin and requesting a new layout.
 */
package app.auth.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

public final class TopMarginAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final BelsatroScreenActivity activity;
    /**
     * These are the toolbar's own margin params, changed in place, so requestLayout is what makes
     * each new margin take effect.
     */
    public final ViewGroup.MarginLayoutParams params;

    public TopMarginAnimator(BelsatroScreenActivity activity, ViewGroup.MarginLayoutParams params, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                // The animator must produce Integer values, as ValueAnimator.ofInt does; any other
                // value type fails this cast.
                params.topMargin = (Integer) animation.getAnimatedValue();
                activity.toolbar.requestLayout();
                return;
            default:
                params.topMargin = (Integer) animation.getAnimatedValue();
                activity.toolbar.requestLayout();
                return;
        }
    }

}
