package ka;

/** Stand-in for Kotlin's Intrinsics helpers: m joins two values as strings, as "a" + "b". */
public final class i_2 {
    private i_2() {
    }

    public static String m(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
