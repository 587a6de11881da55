package session;

/** Builds a {@link Session}, starting from the settings of another. */
public final class SessionBuilder {
    public int mode;
    public int flag;
    public int priority;

    public SessionBuilder(Session session) {
        // A null session leaves mode, flag and priority at 0.
        if (session != null) {
            this.mode = session.mode;
            this.flag = session.flag;
            this.priority = session.priority;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
