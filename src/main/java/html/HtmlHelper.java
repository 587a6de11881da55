package html;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML parsing for Android N and later, where Html.fromHtml takes a mode.
 */
public final class HtmlHelper {
    private HtmlHelper() {
    }

    public static Spanned fromHtml(String html) {
        // Legacy mode separates block elements with blank lines, as the older one-argument call
        // did.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
