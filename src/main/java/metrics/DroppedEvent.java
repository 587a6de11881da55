package metrics;

/** A count of events dropped for one reason. */
public final class DroppedEvent {
    public final long count;
    public final DropReason reason;

    /**
     * count is how many events were dropped for this reason.
     */
    public DroppedEvent(long count, DropReason reason) {
        this.count = count;
        this.reason = reason;
    }
}
