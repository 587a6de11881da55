package callback;

/** One attempt of a task retried with back-off; returns Boolean.TRUE on success. */
public interface RetryCallback {
    /**
     * Any return other than Boolean.TRUE counts as a failed attempt.
     */
    Object attempt();
}
