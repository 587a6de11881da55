package tasks;

import app.vote.VoteService;

/** Vote service work run off the main thread; kind 4 drops the unsent pending votes. */
public final class VoteTask implements Runnable {
    public final int kind;
    public final VoteService service;
    public final String contestKey;

    public VoteTask(int kind, VoteService service, String contestKey) {
        this.kind = kind;
        this.service = service;
        this.contestKey = contestKey;
    }

    @Override
    public void run() {
        // Removing the callbacks and clearing the map happen under one lock, so others holding
        // that lock see both done.
        synchronized (this.service.pendingRunnables) {
            for (Object pending : this.service.pendingRunnables.values()) {
                this.service.handler.removeCallbacks((Runnable) pending);
            }
            this.service.pendingRunnables.clear();
        }
        // A separate lock; observed keys are cleared only after the pending votes.
        synchronized (this.service.observedKeys) {
            this.service.observedKeys.clear();
        }
    }
}
