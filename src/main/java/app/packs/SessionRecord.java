package app.packs;

/** One download session and its current state. */
public final class SessionRecord {
    public final State state;

    public SessionRecord(int status) {
        // The State object is fixed, and its status changes in place.
        this.state = new State(status);
    }

    /** Session status (see SessionStatus). */
    public static final class State {
        public int status;

        public State(int status) {
            this.status = status;
        }
    }
}
