package app.errors;

/** A detector run that failed. */
public class TaskException extends Exception {
    public TaskException(String message, Throwable cause) {
        // Keeps the cause so the underlying failure stays in the stack trace.
        super(message, cause);
    }
}
