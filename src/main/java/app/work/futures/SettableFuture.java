package app.work.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed from outside: by a value, a failure, another future, or by cancel. value is
 * null until then, a {@link Cancellation} once cancelled. Listeners run once it is done.
 */
public final class SettableFuture<V> implements ListenableFuture<V> {
    /**
     * volatile so isDone and isCancelled can read it without taking the lock.
     */
    public volatile Object value;
    public Future<? extends V> source;
    private final List<Runnable> listeners = new ArrayList<>();

    public synchronized boolean set(V result) {
        // Only the first of set, setException or setFuture takes effect; every later call returns
        // false.
        if (value != null || source != null) {
            return false;
        }
        // A null result becomes the NULL marker, because a null value means not done yet.
        value = result == null ? NULL : result;
        // Wakes the threads blocked in get().
        notifyAll();
        runListeners();
        return true;
    }

    public synchronized boolean setException(Throwable throwable) {
        if (value != null || source != null) {
            return false;
        }
        // Wrapped so that get() can tell a failure apart from a value and throw
        // ExecutionException.
        value = new Failure(throwable);
        notifyAll();
        runListeners();
        return true;
    }

    /** Takes its result from future; cancelling this also cancels future. */
    public synchronized boolean setFuture(Future<? extends V> future) {
        if (value != null || source != null) {
            return false;
        }
        // value stays null from here on; get() and isDone defer to the source until a cancel fills
        // value.
        source = future;
        notifyAll();
        // Listeners of this future run when the source completes, where the source can tell.
        if (future instanceof ListenableFuture) {
            ((ListenableFuture<? extends V>) future).addListener(this::runListeners, Runnable::run);
        }
        return true;
    }

    /** Runs listener on executor once this future is done, at once when it already is. */
    @Override
    public void addListener(Runnable listener, Executor executor) {
        // The check and the add share the lock with runListeners, so a listener is either queued
        // before the drain or executed directly below.
        synchronized (this) {
            if (!isDone()) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        // Executed outside the lock, so the listener may call back into this future.
        executor.execute(listener);
    }

    /**
     * The list is emptied under the lock, so each queued listener runs once. When called from set,
     * setException or cancel, the lock is still held while listeners run.
     */
    private void runListeners() {
        List<Runnable> ready;
        synchronized (this) {
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : ready) {
            listener.run();
        }
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // A done future, including one whose source has finished, cannot be cancelled.
        if (isDone()) {
            return false;
        }
        // Stored before the source is cancelled, so isDone is already true when the source's
        // listeners reach runListeners.
        value = new Cancellation(mayInterruptIfRunning);
        if (source != null) {
            source.cancel(mayInterruptIfRunning);
        }
        notifyAll();
        runListeners();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    @Override
    public boolean isDone() {
        // After setFuture, being done follows the source while value stays null.
        return value != null || (source != null && source.isDone());
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        Future<? extends V> from;
        synchronized (this) {
            // Waits only until something is set; a source is then awaited through its own get(),
            // outside the lock.
            while (value == null && source == null) {
                wait();
            }
            // A cancel after setFuture fills value, so the Cancellation wins over the source.
            from = value == null ? source : null;
        }
        return from != null ? from.get() : result();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // e.g. a 2 s timeout puts end 2,000,000,000 ns ahead, and whatever the wait here uses is
        // taken off the source's wait.
        long end = System.nanoTime() + unit.toNanos(timeout);
        Future<? extends V> from;
        synchronized (this) {
            while (value == null && source == null) {
                long left = end - System.nanoTime();
                // Early or spurious wake-ups loop back and wait only for the time still left.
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
    private V result() throws ExecutionException {
        if (value instanceof Cancellation) {
            throw new CancellationException();
        }
        if (value instanceof Failure) {
            throw new ExecutionException(((Failure) value).cause);
        }
        return value == NULL ? null : (V) value;
    }

    /**
     * A private object that no caller's value can equal.
     */
    private static final Object NULL = new Object();

    private static final class Failure {
        final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }
}
