package proto;

/** Told when an event has been sent. */
public interface ProtoCallback {
    /**
     * Receives the event that was sent, after sending.
     */
    void onSent(EventProto event);
}
