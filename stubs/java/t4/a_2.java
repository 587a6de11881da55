package t4;

import java.util.HashSet;

/** Stand-in for the Facebook SDK's blocklisted event filter: c the event names, b on once there are any. */
public final class a_2 {
    public static final a_2 a = new a_2();
    public static volatile HashSet c;
    public static volatile boolean b;

    private a_2() {
    }
}
