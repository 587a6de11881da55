/*
 * Routes submitted commands either to a two-thread pool it creates itself or to the handler of an
 * AnimationDriver, with the choice fixed once at construction by mode.
 */
package app.concurrent;

import app.animation.AnimationDriver;

import app.threads.PoolThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor implements Executor {
    public static volatile BackgroundExecutor instance;
    public final int mode;
    public final Object target;

    // Provides parallel backing execution.
    public BackgroundExecutor() {
        this.mode = 0;
        // Backing executor runs submitted jobs on a small worker pool.
        this.target = Executors.newFixedThreadPool(2, new PoolThreadFactory(this));
    }

    public BackgroundExecutor(AnimationDriver animator) {
        this.mode = 1;
        this.target = animator;
    }

    /**
     * Mode 0 queues the command on the pool. Any other mode posts it to the animator's handler, so
     * the work runs on that handler's thread.
     */
    public void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                ((ExecutorService) this.target).execute(command);
                return;
            default: {
                AnimationDriver animator = (AnimationDriver) this.target;
                animator.handler.post(command);
            }
        }
    }
}
