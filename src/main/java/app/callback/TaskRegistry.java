package app.callback;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The timed tasks registered so far. */
public final class TaskRegistry {
    /**
     * Iterating needs synchronized (ENTRIES); nothing here removes entries.
     */
    public static final Set ENTRIES = Collections.synchronizedSet(new LinkedHashSet());

    private TaskRegistry() {
    }
}
