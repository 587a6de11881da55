package app.events;

/** Receives the failure of an operation. */
public interface EventSink {
    /**
     * Given only the throwable. The failed operation itself is not passed.
     */
    void handleFailure(Throwable throwable);
}
