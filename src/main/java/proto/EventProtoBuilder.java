package proto;

/** Builds an {@link EventProto}. */
public final class EventProtoBuilder {
    public Object message;

    /** Starts a new message. */
    public void init() {
        // Each call drops the previous message and starts an empty one.
        this.message = new EventProto();
    }
}
