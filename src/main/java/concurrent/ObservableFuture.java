package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future that runs listeners when it completes. */
public interface ObservableFuture<V> extends Future<V> {
    /**
     * The listener runs on the given executor, not on the completing thread.
     */
    void addListener(Runnable listener, Executor executor);
}
