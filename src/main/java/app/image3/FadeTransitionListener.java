/*
 * Animates the detail fragment's text container back to full opacity when the shared-element enter
 * transition ends, is cancelled or pauses. The fragment sets that alpha to zero before it adds
 * this listener.
 */
package app.image3;

import android.transition.Transition;

public final class FadeTransitionListener implements Transition.TransitionListener {
    public final ImageDetailFragment fragment;

    public FadeTransitionListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        this.fragment.imageContainer.animate().alpha(1.0F).start();
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        this.fragment.imageContainer.animate().alpha(1.0F).start();
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        this.fragment.imageContainer.animate().alpha(1.0F).start();
    }

    /**
     * Resume and start do nothing because the fragment has already made the container transparent
     * before the transition runs.
     */
    @Override
    public final void onTransitionResume(Transition transition) {
    }

    @Override
    public final void onTransitionStart(Transition transition) {
    }
}
