package camera;

import async.ResultFuture;

/** A task whose result arrives later through future. */
public class PendingTask {
    /**
     * Created together with the task, so callers can wait on it before the result exists.
     */
    public final ResultFuture future = new ResultFuture();
}
