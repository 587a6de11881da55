package session;

/** Options of a session connection. */
public final class ConnectOptions {
    public final long timeoutMillis;

    /**
     * The timeout is in milliseconds and is stored as given.
     */
    public ConnectOptions(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
