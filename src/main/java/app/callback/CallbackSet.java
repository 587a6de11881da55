package app.callback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Capture callbacks of a camera session and the executor each one is told on. */
public final class CallbackSet {
    public final Set callbacks = new HashSet();
    /**
     * Maps each callback to its executor, alongside the callback set.
     */
    public final Map executors = new HashMap();
}
