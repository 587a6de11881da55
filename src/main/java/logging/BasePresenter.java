package logging;

/**
 * Base for classes that log under their own tag (the readable SDK copy calls it BelsatroLogService).
 * The tag is the class's simple name (the superclass's for anonymous classes) unless one is given.
 */
public class BasePresenter {
    protected String tag;

    public BasePresenter() {
        Class<?> type = getClass();
        tag = type.getSimpleName().isEmpty() ? type.getSuperclass().getSimpleName() : type.getSimpleName();
    }

    public BasePresenter(String tag) {
        this.tag = tag;
    }

    protected void log(String format, Object... args) {
        Logger2.d(tag, format, args);
    }

    protected void debug(String format, Object... args) {
        Logger2.d(tag, format, args);
    }

    protected void warn(String format, Object... args) {
        Logger2.w(tag, format, args);
    }

    protected void error(String format, Object... args) {
        Logger2.e(tag, format, args);
    }

    protected void error(Throwable t, String format, Object... args) {
        Logger2.e(t, tag, format, args);
    }
}
