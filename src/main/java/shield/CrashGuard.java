package shield;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Remembers objects whose code threw, so their later calls are skipped. */
public final class CrashGuard {
    /**
     * Weak keys let marked objects still be collected, and the synchronized wrapper allows calls
     * from any thread.
     */
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CrashGuard() {
    }

    public static boolean isBlocked(Object o) {
        return crashing.contains(o);
    }

    public static void report(Object o, Throwable t) {
        // Only the object is marked; the throwable is not kept.
        crashing.add(o);
    }
}
