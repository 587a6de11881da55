package support;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;

/**
 * Ends of the controls' fade animation: a fade in shows the container first and then schedules
 * the automatic hide like a direct show does; a fade out hides it once the alpha reached 0.
 */
public final class FadeListener implements ViewPropertyAnimatorListener {
    public final ExoPlayerControls controls;
    public final boolean visible;

    public FadeListener(ExoPlayerControls controls, boolean visible) {
        this.controls = controls;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(View view) {
        // Shown at the start so the fade in is visible from its first frame.
        if (visible) {
            controls.controlsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        // Hidden only at the end, so the fade out plays before the container disappears.
        if (!visible) {
            controls.controlsContainer.setVisibility(View.GONE);
        } else if (controls.canAutoHide()) {
            // Drops any pending hide first, so repeated fade ins leave a single timer.
            controls.controlsContainer.removeCallbacks(controls.hideRunnable);
            controls.controlsContainer.postDelayed(controls.hideRunnable, controls.controlsFadeDelay);
        }
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
