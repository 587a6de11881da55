package app.core.tasks;

import android.view.ViewGroup;

/** The container a fragment transition runs in. */
public final class TransitionOwner {
    public final ViewGroup container;

    public TransitionOwner(ViewGroup container) {
        // Stored as given. Null is not checked.
        this.container = container;
    }
}
