/*
 * Runs submitted tasks one at a time on a delegate executor, or, in kind 2, passes each task
 * straight through and reports a failed hand-off. In kind 0 each task is wrapped in a case-0
 * DispatchRunnable whose finally block calls scheduleNext, so the end of one task starts the next.
 * The active field holds the task last handed to the delegate and becomes null once the queue is
 * empty. The queue and active are read and changed only under lock. In kind 2 the same fields
 * instead hold a cancellation token, its source and a completion source.
 */
package app.ui3;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import app.base.TaskExecutor;
import androidx.core.util.Preconditions;
import app.core.tasks.RatingSetup;

public final class SerialExecutor implements Executor {
    /**
     * Set to 0 by the first constructor and 2 by the second; the lock, queue and active fields
     * change meaning with it.
     */
    public final int kind;
    public final Object lock;
    public final Object queue;
    public final Executor delegate;
    public Object active;

    public SerialExecutor(TaskExecutor delegate) {
        kind = 0;
        this.lock = new Object();
        this.queue = new ArrayDeque();
        this.delegate = delegate;
    }

    public SerialExecutor(Executor delegate, CancellationToken cancellationToken, CancellationTokenSource cancellationTokenSource, TaskCompletionSource activeRef) {
        kind = 2;
        this.delegate = delegate;
        this.lock = cancellationToken;
        this.queue = cancellationTokenSource;
        this.active = activeRef;
    }

    // Kind 0: queues the task and starts it if nothing is running
    private void enqueue(Runnable target) {
        synchronized (lock) {
            ((Queue<Runnable>) queue).add(new DispatchRunnable(0, this, target));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    // Kind 0: runs the next task in the queue
    private void runNextTask() {
        synchronized (lock) {
            // Polling an empty queue sets active to null, which lets the next enqueue start its
            // task directly.
            Runnable polledTask = (Runnable) ((Queue) queue).poll();
            active = polledTask;
            if (polledTask != null) {
                delegate.execute((Runnable) active);
            }
        }
    }

    // Starts the next queued task, if any
    public final void scheduleNext() {
        switch (kind) {
            case 0:
                runNextTask();
                break;
            default:
                synchronized (lock) {
                    Runnable polledTask = (Runnable) ((ArrayDeque) queue).poll();
                    active = polledTask;
                    if (polledTask != null) {
                        delegate.execute((Runnable) active);
                    }
                }
                break;
        }
    }

    // Kinds 0 and 1 queue the task; kind 2 forwards it and reports a failed hand-off to the completion source
    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                enqueue(runnable);
                break;

            case 1:
                Preconditions.checkNotNull(runnable, "command");
                synchronized (lock) {
                    ((ArrayDeque) queue).offer(new RatingSetup(5, runnable, this));
                    if (active == null) {
                        scheduleNext();
                    }
                }
                break;

            default:
                Executor executor = delegate;
                CancellationToken cancellationToken = (CancellationToken) lock;
                CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) queue;
                TaskCompletionSource completionSource = (TaskCompletionSource) active;
                try {
                    executor.execute(runnable);
                } catch (RuntimeException exception) {
                    // When the hand-off throws, a cancellation that was already requested is
                    // passed to the source instead of failing the completion source. The exception
                    // is rethrown in both cases.
                    if (cancellationToken.isCancellationRequested()) {
                        cancellationTokenSource.cancel();
                    } else {
                        completionSource.setException(exception);
                    }
                    throw exception;
                }
                break;
        }
    }
}
