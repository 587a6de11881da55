package binding;

import android.widget.TextView;

/** Puts text into text views. */
public final class TextBinder {
    private TextBinder() {
    }

    public static void setText(TextView view, CharSequence text) {
        // A null view is skipped, so optional views need no check by the caller.
        if (view != null) {
            view.setText(text);
        }
    }
}
