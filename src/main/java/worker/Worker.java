package worker;

import java.util.concurrent.Executor;

/** A worker running its jobs on its executor; prepare() marks it started. */
public class Worker {
    public final Executor executor;
    public boolean prepared;

    public Worker(Executor executor) {
        this.executor = executor;
    }

    public void prepare() {
        // Only sets the flag; nothing runs on the executor here.
        prepared = true;
    }
}
