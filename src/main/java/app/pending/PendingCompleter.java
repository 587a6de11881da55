package app.pending;

/** A pending operation's completer, cleared once it is used. */
public final class PendingCompleter {
    /**
     * Not final, so it can be set to null once used.
     */
    public Object completer;

    public PendingCompleter(Object completer) {
        this.completer = completer;
    }
}
