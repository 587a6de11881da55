package errors;

/** Failure while a request is processed; the handler then responds with it instead of values. */
public class ProcessingException extends Exception {
    /**
     * It is a checked exception, so each processing step must catch it or declare it.
     */
    public ProcessingException(String message) {
        super(message);
    }
}
