package app.insets;

import android.view.View;

/** Applies window insets to a view and returns what is left of them. */
public interface InsetsListener {
    /**
     * Return what is left after view has taken its share.
     */
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
