package app.base;

import android.view.View;

/** Applies a fragment operation's final visibility (View.VISIBLE, INVISIBLE or GONE) to its view. */
public final class ViewVisibility {
    private ViewVisibility() {
    }

    public static void applyState(int visibility, View view) {
        // A fragment without a view is skipped rather than failing.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
