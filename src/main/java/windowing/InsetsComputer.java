package windowing;

import app.insets.WindowInsetsCompat;

/** Computes the top inset a view should get from the window insets. */
public interface InsetsComputer {
    /**
     * extra is untyped; its meaning rests with each implementation.
     */
    int computeInsets(WindowInsetsCompat insets, Object extra);
}
