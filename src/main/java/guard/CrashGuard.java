package guard;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Marks classes that have crashed so their work is skipped from then on. */
public final class CrashGuard {
    /**
     * A synchronized set, so any thread can mark or check a class.
     */
    private static final Set<Class<?>> CRASHING = Collections.synchronizedSet(new HashSet<>());

    private CrashGuard() {
    }

    public static boolean isCrashing(Class<?> type) {
        return CRASHING.contains(type);
    }

    public static void handle(Class<?> type, Throwable throwable) {
        // Only the class is recorded and the throwable is dropped. No entry is ever removed.
        CRASHING.add(type);
    }
}
