package eventstore;

import events.EventRecord;
import events.EventSource;

/** A stored event with its row id and transport context. */
public final class EventEntry {
    public final long id;
    public final EventSource source;
    public final EventRecord record;

    public EventEntry(long id, EventSource source, EventRecord record) {
        this.id = id;
        this.source = source;
        this.record = record;
    }
}
