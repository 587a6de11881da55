package app.work.futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed from outside: by a value, by another future, or by cancel. value is null
 * until then, a {@link Cancellation} once cancelled.
 */
public final class SettableFuture<V> implements Future<V> {
    public volatile Object value;
    public Future<? extends V> source;

    public synchronized boolean set(V result) {
        if (value != null) {
            return false;
        }
        value = result == null ? NULL : result;
        notifyAll();
        return true;
    }

    /** Takes its result from future; cancelling this also cancels future. */
    public synchronized boolean setFuture(Future<? extends V> future) {
        if (value != null) {
            return false;
        }
        source = future;
        return true;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (value != null) {
            return false;
        }
        value = new Cancellation(mayInterruptIfRunning);
        if (source != null) {
            source.cancel(mayInterruptIfRunning);
        }
        notifyAll();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    @Override
    public boolean isDone() {
        return value != null || (source != null && source.isDone());
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        Future<? extends V> from;
        synchronized (this) {
            while (value == null && source == null) {
                wait();
            }
            from = value == null ? source : null;
        }
        return from != null ? from.get() : result();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        Future<? extends V> from;
        synchronized (this) {
            while (value == null && source == null) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
            from = value == null ? source : null;
        }
        return from != null ? from.get(end - System.nanoTime(), TimeUnit.NANOSECONDS) : result();
    }

    @SuppressWarnings("unchecked")
    private V result() {
        if (value instanceof Cancellation) {
            throw new CancellationException();
        }
        return value == NULL ? null : (V) value;
    }

    private static final Object NULL = new Object();
}
