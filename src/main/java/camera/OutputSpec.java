package camera;

import android.util.Size;

/** Output surface settings of a renderer. */
public final class OutputSpec {
    public final Size size;

    /**
     * Holds the output surface size exactly as given.
     */
    public OutputSpec(Size size) {
        this.size = size;
    }
}
