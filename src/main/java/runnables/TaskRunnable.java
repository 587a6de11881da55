package runnables;

/** Work on the crash reporter's core run with its settings. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object core;
    public final Object settings;

    /**
     * Keeps the kind, core and settings for run.
     */
    public TaskRunnable(int kind, Object core, Object settings) {
        this.kind = kind;
        this.core = core;
        this.settings = settings;
    }

    @Override
    public void run() {
    }
}
