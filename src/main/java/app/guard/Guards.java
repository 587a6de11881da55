package app.guard;

/** Null checks. */
public final class Guards {
    private Guards() {}

    public static <T> T check(T value) {
        if (value == null) {
            // Thrown without a message; otherwise the value is returned unchanged.
            throw new NullPointerException();
        }
        return value;
    }
}
