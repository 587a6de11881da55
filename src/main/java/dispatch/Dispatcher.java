package dispatch;

import scheduling.TaskSpec;

/** Runs a runnable for a task spec. */
public interface Dispatcher {
    /**
     * Which thread runs the runnable, and when, is up to the implementation.
     */
    void dispatch(TaskSpec spec, Runnable runnable);
}
