package app.callback;

/* Holder of a {@link SessionDelegate} instance. */
public final class SessionHolder {
    /**
     * Final, so the delegate cannot change after construction.
     */
    public final SessionDelegate delegate;

    public SessionHolder(SessionDelegate session) {
        this.delegate = session;
    }
}
