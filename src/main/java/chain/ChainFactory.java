package chain;

import java.util.concurrent.Executor;

import outcome.Outcome;

/** Creates outcomes tied to an executor. */
public final class ChainFactory {
    private ChainFactory() {
    }

    /** An outcome that completes once the executor has run everything queued on it before. */
    public static Outcome create(Executor executor) {
        Outcome outcome = new Outcome();
        // Queued behind earlier tasks, so on a serial executor its completion means those tasks
        // have run.
        executor.execute(() -> outcome.set(null));
        return outcome;
    }
}
