package app.dispatch2;

import java.util.Map;

/** Applies one map entry for its owner. */
public interface DispatchEntry {
    /**
     * The owner comes with each entry, so one instance can serve many owners.
     */
    void apply(Object owner, Map.Entry entry);
}
