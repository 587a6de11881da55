package app.futures;

/** Completes a pending result once: with a value (set) or a failure (fail); later calls are ignored. */
public final class ResultCompleter {
    public Object result;
    public Throwable failure;
    public boolean pending = true;

    public synchronized boolean set(Object value) {
        // The first call wins. After that, set and fail both return false and the first outcome
        // stays.
        if (!pending) {
            return false;
        }
        result = value;
        pending = false;
        return true;
    }

    public synchronized boolean fail(Throwable throwable) {
        if (!pending) {
            return false;
        }
        failure = throwable;
        pending = false;
        return true;
    }
}
