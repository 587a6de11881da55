package failures;

/** A failure that should not fail the task chain: the caller carries on with an empty result. */
public class SoftFailureException extends Exception {
    /**
     * It is a checked exception, so callers must catch it or declare it.
     */
    public SoftFailureException(String message) {
        super(message);
    }
}
