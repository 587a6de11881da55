package events;

import java.util.Map;

/** One event to store: transport name, payload, times, optional code and metadata. */
public final class EventRecord {
    public final String transportName;
    public final PayloadHolder payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Integer code;
    public final Map metadata;

    /**
     * Nothing is checked here; IntentBuilder.build is what requires the name, payload and
     * metadata. code may be null.
     */
    public EventRecord(String transportName, PayloadHolder payload, long eventMillis, long uptimeMillis, Integer code, Map metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.code = code;
        this.metadata = metadata;
    }
}
