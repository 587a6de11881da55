package stacktrace;

/** Shortens a stack trace. */
public interface TrimStrategy {
    /**
     * Returns the frames to keep; the result can be the same array that was passed in.
     */
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
