package logging;

/**
 * Base for classes that log under their own tag (the readable SDK copy calls it BelsatroLogService).
 * The tag is the class's simple name (the superclass's for anonymous classes) unless one is given.
 * Debug lines are written while loggingEnabled is set, or when debug logging is switched on.
 */
public class BasePresenter {
    public String tag;
    /**
     * Defaults to true, so debug lines are written until it is cleared.
     */
    public boolean loggingEnabled = true;

    public BasePresenter() {
        Class<?> type = getClass();
        // Anonymous classes have an empty simple name, so new BasePresenter() {} gets the tag
        // "BasePresenter". A nested anonymous subclass takes its direct superclass's name.
        tag = type.getSimpleName().isEmpty() ? type.getSuperclass().getSimpleName() : type.getSimpleName();
    }

    public BasePresenter(String tag) {
        this.tag = tag;
    }

    public void logDebug(String format, Object... args) {
        // Levels follow Logger2: 0 debug, 1 error, 2 warn, 3 info.
        Logger2.log(null, tag, format, 0, loggingEnabled, args);
    }

    public void logError(String format, Object... args) {
        // Error lines are always written; loggingEnabled only gates debug and verbose.
        Logger2.log(null, tag, format, 1, loggingEnabled, args);
    }

    public void logError(Throwable t, String format, Object... args) {
        Logger2.log(t, tag, format, 1, loggingEnabled, args);
    }

    public void logWarning(String format, Object... args) {
        Logger2.log(null, tag, format, 2, loggingEnabled, args);
    }

    public void logInfo(String format, Object... args) {
        Logger2.log(null, tag, format, 3, loggingEnabled, args);
    }

    public void log(String format, Object... args) {
        logDebug(format, args);
    }

    public void debug(String format, Object... args) {
        logDebug(format, args);
    }

    public void warn(String format, Object... args) {
        logWarning(format, args);
    }

    public void error(String format, Object... args) {
        logError(format, args);
    }

    public void error(Throwable t, String format, Object... args) {
        logError(t, format, args);
    }
}
