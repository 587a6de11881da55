package helpers;

/** Small helpers of merged lambdas. */
public final class Helpers {
    private Helpers() {
    }

    /**
     * Returns the builder's whole text, not just the two appended parts.
     */
    public static String append(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Takes an argument the caller has no use for. */
    public static void consume(Object unused) {
    }
}
