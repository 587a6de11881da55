package analytics;

import config.ImageRequestConfig;

import keyboard.KeyboardToggleHelperImpl;

/**
 * Where the app's analytics go besides the local store: the Firebase Analytics sink made at start
 * (null until then) and the switch that keeps its collection in step with the user's consents.
 */
public final class ImageRequestUtil {
    /**
     * Null until set at start. Analytics.send checks it before every use.
     */
    public static ImageRequestConfig requestConfig;
    public static KeyboardToggleHelperImpl toggleHelper;

    private ImageRequestUtil() {
    }
}
