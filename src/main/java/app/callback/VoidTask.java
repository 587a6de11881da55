package app.callback;

/** A task started with no input after DELAY milliseconds. */
public class VoidTask {
    public static final int FLAG = 0;
    /**
     * 0 means no wait before the task starts.
     */
    public static final long DELAY = 0L;
}
