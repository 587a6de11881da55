package app.callback;

/** The outcome of opening a capture session: the session or the error. */
public final class SessionResult {
    public final Object session;
    public final Throwable error;

    /**
     * Neither argument is checked; both may be null or both set.
     */
    public SessionResult(Object session, Throwable error) {
        this.session = session;
        this.error = error;
    }
}
