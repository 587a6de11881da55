package session;

/** Told when a session fails; code 1 for the primary failure, 3 otherwise. */
public interface SessionListener {
    /**
     * error carries the cause; code separates the primary failure from others.
     */
    void onError(int code, Exception error);
}
