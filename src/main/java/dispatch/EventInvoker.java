package dispatch;

/** Turns an event into the form it is sent in. */
public interface EventInvoker {
    /**
     * The returned object is sent in place of the event.
     */
    Object transform(Object event);
}
