package transport;

import logs.EventLogger;
import proto.EventProto;
import proto.EventProtoBuilder;
import proto.ProtoCallback;

import java.util.ArrayList;
import java.util.List;

/** Sends built events; each sent event is kept and its callback told. */
public class EventSender {
    public static final EventLogger logger = new EventLogger();
    public final List<EventProto> sent = new ArrayList<>();

    public void send(EventProtoBuilder builder, ProtoCallback callback) {
        EventProto event = (EventProto) builder.message;
        // A plain ArrayList, so readers must also lock on it.
        synchronized (this.sent) {
            this.sent.add(event);
        }
        // The callback runs outside the lock, after the event is recorded.
        callback.onSent(event);
    }
}
