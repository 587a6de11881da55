package client;

import java.util.ArrayList;
import java.util.List;

/** Request context bound to its client; a snapshot is the list of its subtasks at that time. */
public class RequestContextImpl implements RequestContext {
    public Object client;
    private final List<Object> subtasks = new ArrayList<>();

    public List<Object> snapshot() {
        // Copies under the list's lock, so later changes do not reach the returned list.
        synchronized (this.subtasks) {
            return new ArrayList<>(this.subtasks);
        }
    }
}
