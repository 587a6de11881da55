package clicks;

import org.json.JSONObject;

import java.util.Locale;

/** Builds the model inputs of a click: dense features of the view and its text. */
public final class Features {
    private Features() {
    }

    /** Dense features of the clicked view: child count, text length and clickable flag; null without a view. */
    public static float[] dense(String appName, JSONObject viewData) {
        // Missing view data gives null, not zeros, so callers must check.
        if (viewData == null) {
            return null;
        }
        // Order is child count, text length, clickable as 1 or 0. Three children, text "Buy" and
        // clickable give {3, 3, 1}; missing text counts 0.
        return new float[]{
                viewData.optJSONArray("childviews") == null ? 0f : viewData.optJSONArray("childviews").length(),
                viewData.optString("text").length(),
                viewData.optBoolean("is_clickable") ? 1f : 0f};
    }

    /** The text the model reads: button text, screen name and app name joined. */
    public static String text(String buttonText, String screenName, String appName) {
        // ROOT keeps the result the same in every locale: text("Buy", "Cart", "Shop") gives "shop
        // | cart, buy".
        return (appName + " | " + screenName + ", " + buttonText).toLowerCase(Locale.ROOT);
    }
}
