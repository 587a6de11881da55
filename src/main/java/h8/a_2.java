package h8;

/** Shortens a stack trace for a crash report (Crashlytics' StackTraceTrimmingStrategy). */
public interface a_2 {
    /**
     * Takes the full trace and returns the shortened one.
     */
    StackTraceElement[] b(StackTraceElement[] stackTrace);
}
