package app.convention;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;

/**
 * Listener for the margins when animating the info card.
 */
public final class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BelsatroConventionView conventionView;
    public final MarginLayoutParams layoutParams;
    public final boolean showing;
    public final int hideThreshold;

    /**
     * Creates a new listener with given values.
     *
     * @param _view The convention view.
     * @param _layoutParams The layout parameters to update.
     * @param _show Whether the card is being shown.
     * @param _hideThreshold The margin past which a hiding card becomes invisible.
     */
    public MarginAnimationListener(BelsatroConventionView _view, MarginLayoutParams _layoutParams, boolean _show, int _hideThreshold) {

        conventionView = _view;
        layoutParams = _layoutParams;
        showing = _show;
        hideThreshold = _hideThreshold;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator _animation) {

        // The animator must produce Integer values, such as from ValueAnimator.ofInt; other types
        // would throw a ClassCastException.
        int value = (int) _animation.getAnimatedValue();
        layoutParams.topMargin = value;

        // Changing the margin does nothing visible until the layout pass is requested.
        conventionView.notificationCard.requestLayout();

        // Hide the card once it has moved out of view.
        if (!showing && layoutParams.topMargin <= -hideThreshold) {
            conventionView.notificationCard.setVisibility(View.INVISIBLE);
        }
    }

}
