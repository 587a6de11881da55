package app.insets;

import android.view.View;

/** Applies window insets to a view and returns the insets left for its children. */
public interface InsetsConsumer {
    /**
     * Return only what view did not use; that is what its children receive.
     */
    InsetsSnapshot applyWindowInsets(View view, InsetsSnapshot insets);
}
