package session;

/** Session settings: mode, flag and priority, made by a {@link SessionBuilder}. */
public final class Session {
    public final int mode;
    public final int flag;
    public final int priority;

    /**
     * Copies the builder's values, so later builder changes don't reach this session.
     */
    public Session(SessionBuilder builder) {
        this.mode = builder.mode;
        this.flag = builder.flag;
        this.priority = builder.priority;
    }
}
