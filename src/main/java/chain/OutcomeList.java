package chain;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Completes when all outcomes of the list have completed. When allMustSucceed is set one failure
 * fails the list; otherwise failed outcomes count as null.
 */
public final class OutcomeList {
    private final ListenableFuture<? extends List<?>> combined;

    public OutcomeList(List<? extends ListenableFuture<?>> outcomes, boolean allMustSucceed, Executor executor) {
        // allAsList fails on the first failure or cancellation. successfulAsList waits for all
        // outcomes and puts null in place of each failed one.
        combined = allMustSucceed ? Futures.allAsList(outcomes) : Futures.successfulAsList(outcomes);
    }

    public void addListener(Runnable listener, Executor executor) {
        // The listener runs on the given executor once every outcome is done, whether or not they
        // succeeded.
        combined.addListener(listener, executor);
    }
}
