package app.guard;

import logging.Logger2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Turns a feature off after it failed once: a class that threw is disabled from then on. */
public final class ErrorGuard {
    /**
     * Synchronized because features may fail on any thread. Entries are never removed, so a
     * feature stays off for the life of the process.
     */
    private static final Set<Class<?>> disabled = Collections.synchronizedSet(new HashSet<>());

    private ErrorGuard() {
    }

    public static boolean isDisabled(Class<?> feature) {
        return disabled.contains(feature);
    }

    public static void handle(Class<?> feature, Throwable error) {
        // Added before logging, so the feature is off even if logging throws.
        disabled.add(feature);
        Logger2.log("ErrorGuard", "%s disabled after %s", 0, false, feature.getSimpleName(), error);
    }
}
