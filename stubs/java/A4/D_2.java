package A4;

import a2.o_2;

/** Stand-in for the Facebook SDK's Logger; c is its companion. */
public final class D_2 {
    public static final o_2 c = new o_2();

    private D_2() {
    }
}
