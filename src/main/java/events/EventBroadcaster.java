package events;

/** Broadcasts events to its target. */
public class EventBroadcaster {
    /**
     * This field is public and mutable, and it is null until someone assigns it.
     */
    public Object target;
}
