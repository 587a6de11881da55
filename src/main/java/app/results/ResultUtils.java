package app.results;

/** Checks a task's result. */
public final class ResultUtils {
    private ResultUtils() {
    }

    /**
     * Throws NullPointerException on null; any other result passes.
     */
    public static void checkResult(Object result) {
        if (result == null) {
            throw new NullPointerException("Task result is null");
        }
    }
}
