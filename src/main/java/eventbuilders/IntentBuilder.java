package eventbuilders;

import java.util.Map;

import events.EventRecord;
import events.PayloadHolder;

/** Builds an {@link EventRecord}; transport name and payload are required. */
public final class IntentBuilder {
    public final int kind;
    public String transportName;
    public PayloadHolder payload;
    public long eventMillis;
    public long uptimeMillis;
    public Integer code;
    public Map metadata;

    public IntentBuilder(int kind) {
        this.kind = kind;
    }

    public void setPayload(PayloadHolder payload) {
        // The null is rejected here, so a missing payload fails where it is set rather than at
        // build.
        if (payload == null) {
            throw new NullPointerException("Null encodedPayload");
        }
        this.payload = payload;
    }

    public EventRecord build() {
        // metadata is required too. eventMillis and uptimeMillis default to 0 when unset, and code
        // may stay null.
        if (transportName == null || payload == null || metadata == null) {
            throw new IllegalStateException("Missing required properties");
        }
        return new EventRecord(transportName, payload, eventMillis, uptimeMillis, code, metadata);
    }
}
