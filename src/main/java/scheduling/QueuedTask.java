package scheduling;

/** A task waiting in an ExecutionQueue under its key. */
public final class QueuedTask {
    public final String key;

    /**
     * The key identifies the task in its queue.
     */
    public QueuedTask(String key) {
        this.key = key;
    }
}
