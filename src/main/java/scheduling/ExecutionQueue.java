package scheduling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Running tasks by name and the listeners told when one ends; guarded by lock. */
public final class ExecutionQueue {
    public final Object lock = new Object();
    public final List<ExecutionListener> listeners = new ArrayList<>();
    private final Map<String, QueuedTask> tasks = new HashMap<>();

    /**
     * put replaces any task already stored under the same name.
     */
    public void addTask(String name, QueuedTask task) {
        synchronized (lock) {
            tasks.put(name, task);
        }
    }

    /**
     * Reads without taking lock; callers hold lock to see a consistent map.
     */
    public QueuedTask getTask(String name) {
        return tasks.get(name);
    }

    /**
     * Removes without taking lock; callers hold lock while changing the map.
     */
    public QueuedTask removeTask(String name) {
        return tasks.remove(name);
    }
}
