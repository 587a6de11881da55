package app.results;

/** Receives a result value or a failure code. */
public interface ResultCallback {
    void onResult(Object value);

    /**
     * A failure carries only an int code, with no exception or message.
     */
    void onFailure(int code);
}
