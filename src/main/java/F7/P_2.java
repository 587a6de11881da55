package F7;

/** ImmutableList statics (Guava's ImmutableList): b iterates the empty list. */
public final class P_2 {
    public static final L_2 b = new L_2(t0_2.e);

    private P_2() {
    }
}
