package util;

import java.util.Objects;

/**
 * Null-safe string checks and joins used across the app.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        // trim drops only characters up to U+0020, so other Unicode spaces count as text.
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * Equality that treats two nulls as equal.
     */
    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static String concat(Object a, Object b) {
        // A null a or b appears as "null" in the result.
        return String.valueOf(a) + b;
    }

    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String ensureSuffix(String text, String suffix) {
        // An empty suffix returns text unchanged; a null text throws.
        return text.endsWith(suffix) ? text : text + suffix;
    }
}
