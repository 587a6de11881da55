/*
 * Makes threads in one of three styles picked by mode: a maximum-priority named thread, a named
 * daemon worker with its own uncaught-exception handler, or a thread from the owner factory that
 * runs a wrapped command.
 */
package app.concurrent;

import app.database.DatabaseContext;

import app.handlers.WorkerExceptionHandler;

import app.runnables.WrappedRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final Object owner;
    public int mode;

    public NamedThreadFactory(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        switch (this.mode) {
            case 0:
                Thread worker = new Thread(r);
                // Priority 10 equals Thread.MAX_PRIORITY.
                worker.setPriority(10);
                worker.setName("CameraX-camerax_high_priority");
                return worker;
            case 1: {
                DatabaseContext parent = (DatabaseContext) this.owner;
                // Acts only as a null check on the owner; a null owner throws here.
                parent.getClass();
                ThreadFactory firestoreThreadFactory = Executors.defaultThreadFactory();
                Thread thread = firestoreThreadFactory.newThread(r);
                thread.setName("FirebaseDatabaseWorker");
                // Daemon, so these workers do not keep the process alive on their own.
                thread.setDaemon(true);
                thread.setUncaughtExceptionHandler(new WorkerExceptionHandler(this));
                return thread;
            }
            default: {
                // Any mode other than 0 or 1 expects the owner to be a ThreadFactory; any other
                // type fails the cast.
                ThreadFactory delegate = (ThreadFactory) this.owner;
                Runnable wrapped = new WrappedRunnable(r, 2);
                return delegate.newThread(wrapped);
            }
        }
    }

    public NamedThreadFactory(DatabaseContext parent) {
        this(parent, 1);
    }
}
