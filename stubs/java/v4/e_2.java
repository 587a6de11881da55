package v4;

/** Stand-in for the Facebook SDK's suggested events manager: b is on once it is enabled. */
public final class e_2 {
    public static final e_2 a = new e_2();
    public static volatile boolean b;

    private e_2() {
    }
}
