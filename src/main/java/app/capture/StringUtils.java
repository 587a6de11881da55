package app.capture;

/** Builds asset pack bundle keys. */
public final class StringUtils {
    private StringUtils() {}

    /** "key:packName", the bundle key of a value for one pack. */
    public static String joinKey(String key, String packName) {
        // E.g. ("status", "base") gives "status:base"; a null part becomes "null".
        return key + ":" + packName;
    }
}
