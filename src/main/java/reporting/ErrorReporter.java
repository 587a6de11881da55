package reporting;

/** Receives error and status codes. */
public interface ErrorReporter {
    /**
     * Codes are passed through unchanged; their meaning is set by the caller.
     */
    void onError(int code);

    void onStatus(int code);
}
