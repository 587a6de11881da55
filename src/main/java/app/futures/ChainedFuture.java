package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.listenable.PendingFuture;

/** One step of a future chain; it is the future of that step. */
public class ChainedFuture implements PendingFuture {
    /**
     * Every method forwards to this future, so a step's state, result and cancellation are the
     * delegate's own.
     */
    public final ListenableFuture delegate;

    public ChainedFuture(ListenableFuture delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addListener(Runnable listener, java.util.concurrent.Executor executor) {
        // Each listener runs on the given executor once the delegate completes.
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The return value is the delegate's answer, false when the delegate had already finished.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        // Blocks until the delegate finishes; a failed step throws ExecutionException with the
        // step's cause.
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
