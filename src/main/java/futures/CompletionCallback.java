package futures;

/** Told when a future completes: its value or its failure. */
public interface CompletionCallback {
    void onSuccess(Object result);

    /**
     * Called instead of onSuccess when the future fails.
     */
    void handleError(Throwable error);
}
