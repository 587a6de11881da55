package app.callback;

import android.graphics.Color;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Small shared helpers: colour parsing, string joining and single-object realm lookups.
 */
public final class ColorUtils {

    private ColorUtils() {}

    /** Parses "#RRGGBB" or "#AARRGGBB"; throws IllegalArgumentException for anything else. */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * Behaves the same as parseColor.
     */
    public static int parse(String color) {
        return Color.parseColor(color);
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // No separator is added and null parts become "null"; e.g. ("a", 1) gives "a1".
            builder.append(part);
        }
        return builder.toString();
    }

    public static String buildChannelId(String prefix, String version) {
        // Plain concatenation, e.g. "chan" and "2" give "chan2".
        return prefix + version;
    }

    public static String buildString(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String i(StringBuilder builder, int value, String suffix) {
        // The given builder keeps the appended text as well.
        return builder.append(value).append(suffix).toString();
    }

    /** Statuses are stored as their int codes, so equal codes are equal statuses. */
    public static boolean statusEquals(int status, int other) {
        return status == other;
    }

    public static int hashStatus(int status) {
        // Matches statusEquals: the code is its own hash.
        return status;
    }

    /** The first stored object of the class whose field equals value, or null. */
    public static <E extends RealmModel> E findFirst(Realm realm, Class<E> clazz, String field, String value) {
        // Gives null when nothing matches.
        return realm.where(clazz).equalTo(field, value).findFirst();
    }

    public static <E extends RealmModel> E findByField(Realm realm, Class<E> clazz, String field, String value) {
        // Same as findFirst.
        return findFirst(realm, clazz, field, value);
    }
}
