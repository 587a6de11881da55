/*
 * Adapts a one-shot callable into a RunnableScheduledFuture whose result lives in a
 * ListenableFuture built by CallbackToFutureAdapter. Delay and ordering come from a wall-clock
 * deadline, while cancel, isDone and get delegate to that future. run completes the future only
 * through a completer held in pending, so run delivers nothing until one is stored there.
 */
package app.concurrent;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.core.StateHolder;

import com.google.common.util.concurrent.ListenableFuture;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayedFuture implements RunnableScheduledFuture {
    public final ListenableFuture future;
    public final long deadlineMillis;
    public final Callable callable;
    public final AtomicReference pending;

    public DelayedFuture(Handler handler, long deadlineMillis, Callable callable) {
        this.pending = new AtomicReference(null);
        this.deadlineMillis = deadlineMillis;
        this.callable = callable;
        this.future = CallbackToFutureAdapter.getFuture(new StateHolder(this, handler, callable, 11));
    }

    @Override
    public void run() {
        // getAndSet(null) clears the completer as it takes it, so a second run finds null and does
        // nothing; the callable runs at most once per stored completer.
        CallbackToFutureAdapter.Completer inFlight = (CallbackToFutureAdapter.Completer) this.pending.getAndSet(null);
        if (inFlight != null) {
            try {
                inFlight.set(this.callable.call());
            } catch (Exception e) {
                // Any checked or runtime Exception from the callable fails the future instead of
                // escaping run.
                inFlight.setException(e);
            }
        }
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // The result goes negative once the deadline has passed; with a deadline 300 ms ahead and
        // unit SECONDS, convert truncates it to 0.
        return unit.convert(this.deadlineMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(java.lang.Object other) {
        Delayed delayed = (Delayed) other;
        TimeUnit milliseconds = TimeUnit.MILLISECONDS;
        // Orders by remaining delay, so the sooner deadline sorts first; other must implement
        // Delayed or the cast throws.
        return Long.compare(getDelay(milliseconds), delayed.getDelay(milliseconds));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public boolean isCancelled() {
        return this.future.isCancelled();
    }

    @Override
    public boolean isPeriodic() {
        return false;
    }

    @Override
    public java.lang.Object get() throws InterruptedException, ExecutionException {
        return this.future.get();
    }

    @Override
    public java.lang.Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.get(timeout, unit);
    }
}
