package scheduling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import backend.Backends;
import locking.LockGuard;
import transport.EventData;
import transport.TransportSpec;

/** Schedules transport events: looks up their backend and stores them under the guard. */
public final class ResolverTask {
    public static final Logger logger = Logger.getLogger("ResolverTask");

    public final Backends backends;
    public final LockGuard guard;
    private final Map<String, List<EventData>> stored = new HashMap<>();

    public ResolverTask(Backends backends, LockGuard guard) {
        this.backends = backends;
        this.guard = guard;
    }

    /** Keeps the event for its transport until it is sent. */
    public synchronized void store(TransportSpec spec, EventData event) {
        // Events are grouped by transport name, so specs that share a name share one list.
        List<EventData> events = stored.get(spec.name);
        if (events == null) {
            events = new ArrayList<>();
            stored.put(spec.name, events);
        }
        // Events are kept in arrival order, and duplicates are kept too.
        events.add(event);
    }

    /**
     * Returns a copy, so callers can't change what is stored; an unknown name gives an empty list.
     */
    public synchronized List<EventData> stored(String transportName) {
        List<EventData> events = stored.get(transportName);
        return events == null ? new ArrayList<>() : new ArrayList<>(events);
    }
}
