package metrics;

import java.util.List;

/** The dropped-event counts of one log source. */
public final class EventBatch {
    public static final int COUNT = 0;
    public final String logSource;
    public final List<DroppedEvent> events;

    /**
     * The list is kept, not copied, so later changes to it show here.
     */
    public EventBatch(String logSource, List<DroppedEvent> events) {
        this.logSource = logSource;
        this.events = events;
    }
}
