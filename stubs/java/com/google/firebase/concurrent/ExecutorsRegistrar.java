package com.google.firebase.concurrent;

import java.util.concurrent.Executors;

import U7.o_2;

/**
 * Stand-in for firebase-common's ExecutorsRegistrar: the shared executors, each made on first use:
 * a for background work, b for light work, c for blocking work.
 */
public class ExecutorsRegistrar {
    public static final o_2 a = new o_2(() -> Executors.newScheduledThreadPool(4));
    public static final o_2 b = new o_2(() -> Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors()));
    public static final o_2 c = new o_2(() -> Executors.newScheduledThreadPool(1));
}
