package scheduling;

import app.work.futures.SettableFuture;

/** Runs one work item; resultFuture completes with its result. */
public final class WorkRunner {
    /**
     * One future per runner; completing it reports the work's result.
     */
    public final SettableFuture resultFuture = new SettableFuture();
}
