package app.task;

import java.util.HashMap;
import java.util.concurrent.FutureTask;

/**
 * Named pending tasks that a screen waits on before it leaves its loading state. The wait expires
 * the given number of seconds after the last task was added.
 */
public final class TaskWaiter {
    public final HashMap<String, FutureTask> tasks = new HashMap<>();
    public final long timeoutMillis;
    /**
     * Zero until the first add, so a new waiter reads as expired.
     */
    public long lastAddedAt;

    public TaskWaiter(int timeoutSeconds) {
        // Multiplied as a long so large second counts cannot overflow an int; for example, 30
        // gives 30000.
        this.timeoutMillis = timeoutSeconds * 1000L;
    }

    public final void addTask(FutureTask task, String name) {
        synchronized (tasks) {
            // A repeated name replaces the earlier task.
            tasks.put(name, task);
            // Each add restarts the wait, so the timeout counts from the last task added.
            lastAddedAt = System.currentTimeMillis();
        }
    }

    public final FutureTask getTask(String name) {
        synchronized (tasks) {
            return tasks.get(name);
        }
    }

    public final boolean isExpired() {
        return System.currentTimeMillis() - lastAddedAt > timeoutMillis;
    }
}
