package m4;

import A4.r_2;

/**
 * Stand-in for the Facebook SDK's instrument feature callbacks: kind 3 crash reports, 4 error
 * reports, 5 ANR reports; an enabled feature is switched on in a (indexed by kind - 3).
 */
public final class l_2 implements r_2 {
    public static final boolean[] a = new boolean[3];
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void c(boolean enabled) {
        if (enabled) {
            a[kind - 3] = true;
        }
    }
}
