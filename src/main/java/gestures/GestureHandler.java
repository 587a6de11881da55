package gestures;

import android.content.Context;
import android.view.GestureDetector;

/** Detects gestures on the touch events it is given and reports them to its listener. */
public final class GestureHandler {
    public final GestureDetector detector;

    public GestureHandler(Context context, GestureDetector.OnGestureListener listener) {
        this.detector = new GestureDetector(context, listener);
    }

    public void setDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        // Double taps are reported to this listener. Passing null stops double-tap reporting.
        detector.setOnDoubleTapListener(listener);
    }
}
