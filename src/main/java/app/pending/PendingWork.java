package app.pending;

/** The crash controller and the task of its unsent reports, as the send-or-delete step reads them. */
public class PendingWork {
    /**
     * Untyped, so readers cast owner and task to the types they expect.
     */
    public final Object owner;
    public final Object task;

    public PendingWork(Object owner, Object task) {
        this.owner = owner;
        this.task = task;
    }
}
