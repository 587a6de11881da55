package transport;

import java.util.HashMap;
import java.util.Map;

/** An event to send: its name, payload and the metadata backends add. */
public final class EventData {
    public final String name;
    public final byte[] payload;
    /**
     * Final but mutable; it starts empty, and backends add entries after construction.
     */
    public final Map<String, String> metadata = new HashMap<>();

    public EventData(String name, byte[] payload) {
        this.name = name;
        this.payload = payload;
    }
}
