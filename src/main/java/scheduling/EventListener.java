package scheduling;

import events.EventSource;

/** Schedules an upload of the events of a transport context. */
public interface EventListener {
    /**
     * Called once per transport context; attempt and force come from the caller.
     */
    void schedule(EventSource source, int attempt, boolean force);
}
