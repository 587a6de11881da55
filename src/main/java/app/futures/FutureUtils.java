package app.futures;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** Future helpers: chaining steps, callbacks and handing a future's outcome to a completer. */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static ChainedFuture chain(ChainedFuture input, AsyncFunction function, Executor executor) {
        // The function runs on executor only after input succeeds. If input fails, the new step
        // fails with the same cause and the function is skipped.
        return new ChainedFuture(Futures.transformAsync(input.delegate, function, executor));
    }

    public static void addCallback(ChainedFuture future, FutureCallback callback, Executor executor) {
        // The callback runs on executor once the future completes.
        Futures.addCallback(future.delegate, callback, executor);
    }

    /** Sets the completer from the future's outcome; with cancelPropagation a cancelled future fails it. */
    public static void propagate(boolean cancelPropagation, ListenableFuture future, ResultCompleter completer, Executor executor) {
        Futures.addCallback(future, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Ignored by the completer if it was already set or failed.
                completer.set(result);
            }

            @Override
            public void onFailure(Throwable t) {
                // Without cancelPropagation, a cancelled future leaves the completer pending; any
                // other failure fails it.
                if (cancelPropagation || !future.isCancelled()) {
                    completer.fail(t);
                }
            }
        }, executor);
    }
}
