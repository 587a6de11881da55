package app.sdk.callbacks;

/** An action run on an event holder with the dispatch argument. */
public interface EventAction {
    /**
     * holder is the target; argument is passed on from the dispatch call.
     */
    void dispatch(EventHolder holder, int argument);
}
