package common;

/** Argument checks of the decompiled library code. */
public final class Guards {
    private Guards() {
    }

    /** Fails with a NullPointerException when the value is null. */
    public static void checkNotNull(Object value) {
        // Throws with no message, so only the stack trace shows which value was null.
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
