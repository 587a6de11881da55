package app.dispatch;

import java.util.HashSet;
import java.util.Set;

/** The listeners registered with a source. */
public final class ListenerRegistry {
    /**
     * A set, so adding an equal listener twice keeps one entry.
     */
    public final Set listeners = new HashSet();
}
