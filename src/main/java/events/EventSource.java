package events;

import encoding.Priority;

/** A transport context: backend name, priority and optional extras. */
public final class EventSource {
    public final String backendName;
    public final Priority priority;
    /**
     * Null extras is not the same as empty extras: the store matches null with "is null".
     */
    public final byte[] extras;

    public EventSource(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
