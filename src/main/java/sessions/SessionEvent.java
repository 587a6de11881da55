package sessions;

/** An app session start sent to the sessions backend. */
public final class SessionEvent {
    public final String sessionId;
    public final long timestampMicros;

    /**
     * The timestamp is in microseconds, not milliseconds.
     */
    public SessionEvent(String sessionId, long timestampMicros) {
        this.sessionId = sessionId;
        this.timestampMicros = timestampMicros;
    }
}
