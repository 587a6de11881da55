/*
 * Holds the shared executors: a fixed pool for background work, a single scheduler thread for
 * delayed background tasks, and a Handler on the main looper for UI work. init must run exactly
 * once before any other use. getInstance throws before init, a second init throws, and the static
 * helpers read the instance directly. Static and instance methods feed the same pool.
 */
package com.belsatro.sdk.service;

import android.os.Handler;
import android.os.Looper;

import logging.Logger2;
import com.belsatro.sdk.util.concurrency.NamedThreadFactory;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This service is made to handle background
 * work.
 */
public class BelsatroWorkService {
    private static final String TAG = "BelsatroWorkService";
    private static BelsatroWorkService instance;

    private final ScheduledExecutorService delayedThread;
    private final ExecutorService threadPool;
    private final Handler uiHandler;

    /**
     * --------------------------------------------------------------
     *
     *      SETUP
     *
     * -------------------------------------------------------------
     */

    private BelsatroWorkService(int threadCount) {
        // Pool size is fixed at init; tasks beyond threadCount wait in its queue.
        threadPool = Executors.newFixedThreadPool(threadCount, new NamedThreadFactory("Belsatro-WS"));
        uiHandler = new Handler(Looper.getMainLooper());
        // One thread, so delayed tasks run one at a time and a long one holds back the next that
        // is due.
        delayedThread = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Belsatro-D-WS"));
    }

    public static BelsatroWorkService getInstance() {
        if (instance == null)
            throw new IllegalStateException("BelsatroWorkService not initialized!");
        return instance;
    }

    public static void init(int numberOfThreads) {
        if (instance != null)
            throw new IllegalStateException("BelsatroWorkService has already been initialized!");
        instance = new BelsatroWorkService(numberOfThreads);
    }

    /**
     * --------------------------------------------------------------
     *
     *      EVENTS
     *
     * -------------------------------------------------------------
     */
    public static void cancelDelayedUiTask(Runnable r) {
        // Removes only pending posts of this exact Runnable object; ones that have already run are
        // unaffected.
        instance.uiHandler.removeCallbacks(r);
    }

    /**
     * --------------------------------------------------------------
     *
     *      STATIC EVENTS
     *
     * -------------------------------------------------------------
     */
    public static boolean isCurrentThreadMainThread() {
        Looper looper = Looper.myLooper();
        // A thread that never prepared a looper logs this warning and counts as not the main
        // thread.
        if (looper == null) {
            Logger2.w(TAG, "isUiThread: Current looper is null");
        }
        return looper != null && looper.equals(Looper.getMainLooper());
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return instance.threadPool.submit(callable);
    }

    public static void execute(Runnable runnable) {
        instance.threadPool.execute(runnable);
    }

    /**
     * The returned future can cancel the task before it runs.
     */
    public static ScheduledFuture<?> runDelayedAsync(Runnable runnable , long millis) {
        return instance.delayedThread.schedule(runnable, millis, TimeUnit.MILLISECONDS);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline before this returns; elsewhere it is queued
        // behind earlier posts.
        if (isCurrentThreadMainThread()) {
            runnable.run();
        } else {
            instance.uiHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delay) {
        // Always posts, even from the main thread; the delay is in milliseconds.
        instance.uiHandler.postDelayed(runnable, delay);
    }

    /**
     * --------------------------------------------------------------
     *
     *      INSTANCE METHODS
     *
     * -------------------------------------------------------------
     */
    public void postWork(Runnable task) {
        threadPool.execute(task);
    }

    public <T> ExecutorCompletionService<T> submit(Collection<Callable<T>> callables) {
        // Results can be taken from the service in completion order rather than submission order;
        // with an empty collection nothing is submitted, so take() would block.
        ExecutorCompletionService<T> ecs = new ExecutorCompletionService<>(threadPool);
        for (Callable<T> call : callables) {
            ecs.submit(call);
        }
        return ecs;
    }
}
