package clientimpl;

import client.RequestContext;
import collect.SubtaskList;
import tracks.Subtask;

import java.util.List;

/** A request's subtasks while it waits: its items, first item, fallback and current subtask. */
public class PendingRequest {
    public SubtaskList items;
    public Subtask firstItem;
    public Subtask fallback;
    public Object current;
    public Object state;
    public List<Object> snapshot;

    /** The subtask to run now: the first item, or the state when there is none. */
    public static Object resolve(RequestContext context, SubtaskList items, Subtask firstItem, Object state) {
        // Only firstItem and state decide the result; with both null it returns null.
        return firstItem != null ? firstItem : state;
    }

    public void update(List<Object> snapshot) {
        // Keeps the reference as given, so later changes to that list show here.
        this.snapshot = snapshot;
    }
}
