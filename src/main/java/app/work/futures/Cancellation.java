package app.work.futures;

/** The value a cancelled {@link SettableFuture} holds. */
public final class Cancellation {
    /**
     * Holds the mayInterruptIfRunning argument passed to SettableFuture.cancel.
     */
    public final boolean interrupted;

    public Cancellation(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
