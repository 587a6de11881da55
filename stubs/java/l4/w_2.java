package l4;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (the SDK is not served): its app id (o, read by b), its
 * background executor (c), the logging behaviors turned on (h) and three feature flags (l, m, n) the
 * feature checks switch on.
 */
public final class w_2 {
    public static final w_2 a = new w_2();
    public static volatile boolean l;
    public static volatile boolean m;
    public static volatile boolean n;
    public static volatile String o;
    public static final Set<K_2> p = Collections.synchronizedSet(new HashSet<>());
    private static Executor executor;

    private w_2() {
    }

    public static String b() {
        return o;
    }

    public static synchronized Executor c() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static boolean h(K_2 behavior) {
        return p.contains(behavior);
    }
}
