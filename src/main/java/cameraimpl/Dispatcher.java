package cameraimpl;

import java.util.concurrent.Executor;

/** Queues camera work on the camera's own executor, in order. */
public final class Dispatcher {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }

    /**
     * Task order follows the executor; tasks run in order only if it is serial.
     */
    public final void enqueue(Runnable task) {
        executor.execute(task);
    }
}
