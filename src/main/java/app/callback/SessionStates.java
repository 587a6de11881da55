package app.callback;

/** The states of a capture session, stored as ordinal + 1 (0 stands for none). */
public final class SessionStates {
    public static final int UNINITIALIZED = 1;
    public static final int INITIALIZED = 2;
    public static final int GET_SURFACE = 3;
    public static final int OPENING = 4;
    public static final int OPENED = 5;
    public static final int CLOSED = 6;
    public static final int RELEASING = 7;
    public static final int RELEASED = 8;

    private SessionStates() {
    }

    /** The ordinal of a stored state: OPENING is 3, CLOSED 5, RELEASING 6. */
    public static int state(int stored) {
        // 0 (none) has no ordinal; throw null raises NullPointerException.
        if (stored == 0) {
            throw null;
        }
        // E.g. OPENED, stored as 5, gives ordinal 4.
        return stored - 1;
    }
}
