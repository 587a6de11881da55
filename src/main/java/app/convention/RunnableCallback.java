/*
 * Runs the given RatingSetup task when the animation finishes. The superclass gets null, and a
 * null task does nothing.
 */
package app.convention;

import app.ui.util.HideOnEndListener;

import app.core.tasks.RatingSetup;

public final class RunnableCallback extends HideOnEndListener {
    public final Runnable callback;

    public RunnableCallback(RatingSetup task) {
        super(null);
        callback = task;
    }

    @Override
    public final void onAnimationDone() {
        Runnable next = callback;
        if (next != null)
            next.run();
    }
}
