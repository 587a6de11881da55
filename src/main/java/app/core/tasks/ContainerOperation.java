package app.core.tasks;

import android.view.View;

/** An operation waiting for its container: the fragment's view takes visibility once it runs. */
public class ContainerOperation extends Operation {
    public final Target fragment;
    public final int visibility;

    public ContainerOperation(View view, int visibility) {
        // The view is wrapped as the fragment side. visibility is applied only when the operation
        // runs.
        this.fragment = new Target(view);
        this.visibility = visibility;
    }

    /** The fragment side of the operation: its view. */
    public static final class Target {
        public final View view;

        public Target(View view) {
            this.view = view;
        }
    }
}
