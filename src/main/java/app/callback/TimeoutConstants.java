package app.callback;

import java.util.concurrent.TimeUnit;

// The static block converts one and five seconds to nanoseconds and discards the results.
public abstract class TimeoutConstants {

    /**
     * Always 0, since the static block is its only assignment.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        TimeUnit.SECONDS.toNanos(1L);
        TimeUnit.SECONDS.toNanos(5L);
    }
}
