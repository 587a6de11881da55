package s4;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for the Facebook SDK's in-app purchase logging manager: b is set when enabled, a() starts it (c counts starts). */
public final class j_2 {
    public static final j_2 a = new j_2();
    public static final AtomicBoolean b = new AtomicBoolean();
    public static int c;

    private j_2() {
    }

    public static synchronized void a() {
        c++;
    }
}
