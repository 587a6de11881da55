package analytics;

import attribution.AttributionIds;

import java.util.ArrayList;
import java.util.List;

/** The app events of one token and app id, held until sent; at most 1000, later ones are counted as skipped. */
public final class EventQueue {
    private static final int MAX_EVENTS = 1000;
    public final AttributionIds attributionIds;
    public final String anonymousId;
    public final List<AnalyticsEvent> events = new ArrayList<>();
    public int skipped;

    public EventQueue(AttributionIds attributionIds, String anonymousId) {
        this.attributionIds = attributionIds;
        this.anonymousId = anonymousId;
    }

    public synchronized void add(AnalyticsEvent event) {
        // Events past 1000 are dropped, not queued. For example, 1003 adds leave 1000 events and
        // skipped at 3.
        if (events.size() >= MAX_EVENTS) {
            skipped++;
        } else {
            events.add(event);
        }
    }

    public synchronized int count() {
        return events.size();
    }
}
