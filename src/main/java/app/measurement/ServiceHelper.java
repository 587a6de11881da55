package app.measurement;

/** The measurement service's helper, holding its logging context. */
public class ServiceHelper {
    public LoggerContext loggerContext;

    /** Rejects a context that is missing or was never initialized. */
    public static void ensureInitialized(LoggerContext loggerContext) {
        // A missing context and an uninitialized one fail with different messages, checked in this
        // order.
        if (loggerContext == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!loggerContext.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
