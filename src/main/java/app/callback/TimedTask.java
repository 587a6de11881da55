package app.callback;

/** A task to run after a delay in milliseconds; it registers itself in TaskRegistry. */
public final class TimedTask {
    public final long delay;
    public final Object task;

    public TimedTask(long delay, Object task) {
        this.delay = delay;
        this.task = task;
        // Every construction registers; entries stay held by the static set.
        TaskRegistry.ENTRIES.add(this);
    }
}
