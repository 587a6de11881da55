package app.callback;

import java.util.LinkedHashSet;
import java.util.Set;

import outcome.Outcome;

/** Keeps the tasks still pending in a session. */
public class Session {
    public final Set<Task> pendingTasks = new LinkedHashSet<>();

    /**
     * Returns the task's own outcome; no new outcome is built.
     */
    public Outcome buildOutcome(Task task) {
        return task.outcome;
    }
}
