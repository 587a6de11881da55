package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small shared helpers: layout inflation, string building, and the shop manager found at start.
 */
public final class ObjectUtil {

    /** The shop manager BaseApplication creates by reflection, or null when the shop is absent. */
    public static Object shopManager;

    private ObjectUtil() {}

    /** Inflates layoutId with the context of parent, into root when attach is true. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        // The parent only supplies the context; the view goes into root, which may differ from it.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String appendToString(StringBuilder builder, Object value, String suffix) {
        // The builder is changed in place, and the result holds everything in it, start included.
        return builder.append(value).append(suffix).toString();
    }

    public static String finishString(StringBuilder builder, long value, String suffix) {
        // Same as appendToString, but appends the long's decimal digits.
        return builder.append(value).append(suffix).toString();
    }

    public static String join(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** One step of a 31-based hash: (seed + the value's hash) times factor. */
    public static int hashWithSeed(String value, int seed, int factor) {
        // Overflow wraps silently. Example: seed 1, value "a" (hash 97), factor 31 gives (1 + 97)
        // * 31 = 3038.
        return (seed + value.hashCode()) * factor;
    }

    public static void setShopManager(Object manager) {
        // Replaces any earlier value; null is stored as given.
        shopManager = manager;
    }

    /*
     * The calls below stand where the code only evaluated a value and checked it against a type
     * that is not part of the app; the value itself is not used.
     */
    public static void consume(Object value) {
    }

    /**
     * Does nothing; only the caller's evaluation of the argument has an effect.
     */
    public static void checkCast(Object value) {
    }

    public static void fail(Object value) {
    }

    /** Fails with a NullPointerException when a task's result is null. */
    public static void checkResult(Object value) {
        // The returned class is discarded; the call only throws when value is null.
        value.getClass();
    }

    /** Throws NullPointerException when value is null. */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
