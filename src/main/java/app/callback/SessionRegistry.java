package app.callback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** The capture sessions still being opened, in the order they were created. */
public final class SessionRegistry {
    public final Object lock = new Object();
    public final Set<SessionHandle> pending = new LinkedHashSet<>();

    public ArrayList<SessionHandle> pendingSessions() {
        synchronized (lock) {
            // Copied under the lock so callers can iterate while others change pending.
            return new ArrayList<>(pending);
        }
    }
}
