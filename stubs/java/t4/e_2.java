package t4;

/** Stand-in for the Facebook SDK's manager of the protected-mode event filter: b is set when it is enabled, a() starts it (c counts starts). */
public final class e_2 {
    public static final e_2 a = new e_2();
    public static volatile boolean b;
    public int c;

    private e_2() {
    }

    public synchronized void a() {
        c++;
    }
}
