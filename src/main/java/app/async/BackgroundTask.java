package app.async;

import java.util.concurrent.atomic.AtomicBoolean;

/** A job run once in the background (TaskCallable kind 1), with its started and cancelled flags. */
public class BackgroundTask {
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final Job job;
    /**
     * Guarded by this object's monitor, like result; set only by finish.
     */
    private boolean finished;
    private Object result;

    public BackgroundTask(Job job) {
        this.job = job;
    }

    /** Records the result and wakes those waiting in await. */
    public synchronized void finish(Object result) {
        this.result = result;
        finished = true;
        notifyAll();
    }

    /**
     * Blocks until finish has run; the loop guards against spurious wakeups, and the result may be
     * null.
     */
    public synchronized Object await() throws InterruptedException {
        while (!finished) wait();
        return result;
    }

    /** The work itself. */
    public interface Job {
        void execute();
    }
}
