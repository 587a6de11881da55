/*
 * Creates threads named from a fixed prefix and logs each one. In single mode every thread gets
 * the bare name; otherwise a shared counter adds a numeric suffix.
 */
package com.belsatro.sdk.util.concurrency;

import logging.Logger2;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static final String TAG = "NamedThreadFactory";

    private final boolean single;
    private final AtomicInteger threadNum = new AtomicInteger(0);
    private String name;

    public NamedThreadFactory(String name) {
        this(name, false);
    }

    public NamedThreadFactory(String name, boolean single) {
        this.name = name;
        this.single = single;
    }

    @Override
    public Thread newThread(Runnable r) {
        String threadName;
        if (single) {
            threadName = name;
        } else {
            // The atomic counter starts at 0 and keeps suffixes distinct across concurrent calls,
            // giving name-0, name-1, and so on.
            threadName = String.format(Locale.ENGLISH, "%s-%d", name, threadNum.getAndIncrement());
        }
        Logger2.d(TAG, "created new Thread: %s", threadName);
        return new Thread(r, threadName);
    }
}
