package r4;

/** Stand-in for the Facebook SDK's manager of the restrictive data filter: b is set when it is enabled, a() starts it (c counts starts). */
public final class b_2 {
    public static final b_2 a = new b_2();
    public static volatile boolean b;
    public int c;

    private b_2() {
    }

    public synchronized void a() {
        c++;
    }
}
