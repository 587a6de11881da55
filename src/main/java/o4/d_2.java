package o4;

/** Argument checks (Guava's CollectPreconditions). */
public final class d_2 {
    private d_2() {
    }

    /** Checks that value is not negative; name names it in the error. */
    public static int f(int value, String name) {
        // Zero passes. The value is returned unchanged so the check can be used inline.
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
