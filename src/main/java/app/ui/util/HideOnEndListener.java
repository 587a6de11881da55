/*
 * Sets a view's visibility when an animation ends, serving both view Animations and property
 * Animators through matching end callbacks. The view is held weakly, so if it has been collected
 * the visibility change is skipped, but onAnimationDone is still called. onAnimationDone is the
 * only callback that subclasses can override.
 */
package app.ui.util;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

public class HideOnEndListener implements Animation.AnimationListener, Animator.AnimatorListener {

    /**
     * Applied by both end callbacks; it stays GONE unless the two-argument constructor supplies
     * another value.
     */
    public int visibility = View.GONE;
    public final WeakReference viewRef;

    public HideOnEndListener(View view) {
        viewRef = new WeakReference(view);
    }

    public HideOnEndListener(View view, int visibility) {
        viewRef = new WeakReference(view);
        this.visibility = visibility;
    }

    public void onAnimationDone() { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
        onAnimationDone();
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override 
    public final void onAnimationEnd(Animator animation) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
        onAnimationDone();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
