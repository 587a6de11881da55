package F7;

/** A read-only list iterator position holder (Guava's UnmodifiableListIterator) over t0_2.e. */
public final class L_2 {
    public final I_2 a;

    /**
     * Kept as given, not copied; P_2.b passes the shared empty list.
     */
    public L_2(I_2 list) {
        this.a = list;
    }
}
