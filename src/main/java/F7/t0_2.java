package F7;

import java.util.Collection;

/** The array-backed list (Guava's RegularImmutableList); e is the shared empty one. */
public final class t0_2<E> extends I_2<E> {
    /**
     * Shared empty instance; P_2.C returns it for size 0.
     */
    public static final t0_2 e = new t0_2();

    public t0_2() {
    }

    public t0_2(Collection<? extends E> items) {
        super(items);
    }
}
