package G;

/** Argument and state checks (ExoPlayer's Assertions). */
public final class h_2 {
    private h_2() {
    }

    /** Throws IllegalArgumentException when the expression is false. */
    public static void e(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** Throws IllegalStateException when the expression is false. */
    public static void g(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
