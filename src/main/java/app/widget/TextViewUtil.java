package app.widget;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * TextView helpers.
 */
public final class TextViewUtil {
    private TextViewUtil() {
    }

    /** Shows at most maxLines lines, ending a longer text with an ellipsis. */
    public static void limitLines(TextView textView, int maxLines) {
        // A text that fits within maxLines shows whole; only overflow gets the ellipsis.
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
