package uploads;

/** The store and the upload scheduler an event is handed to. */
public final class CaptureStep {
    /**
     * Held as Object; this class neither checks nor uses either value.
     */
    public final Object store;
    public final Object scheduler;

    public CaptureStep(Object store, Object scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
