package F7;

/** ImmutableList statics (Guava's ImmutableList): b iterates the empty list. */
public final class P_2 {
    public static final L_2 b = new L_2(t0_2.e);

    private P_2() {
    }

    /** The first size items of the array as an immutable list. */
    public static t0_2 C(int size, Object[] items) {
        // Size 0 reuses the shared empty list; otherwise the prefix is copied.
        return size == 0 ? t0_2.e : new t0_2(java.util.Arrays.asList(items).subList(0, size));
    }
}
