package app.futures;

/** Hears how a future ended: its value, or the error it failed with. */
public interface ResultSink {
    void onSuccess(Object value);

    /**
     * Receives any error the future failed with.
     */
    void onSessionError(Throwable error);
}
