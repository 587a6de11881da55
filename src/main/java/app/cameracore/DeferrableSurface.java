package app.cameracore;

import android.util.Size;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/** A surface that may be provided later; it counts live surfaces and is terminated once closed and unused. */
public class DeferrableSurface {
    public static final Size DEFAULT_SIZE = new Size(0, 0);
    /**
     * Both counters rise with each construction; this class only increments them.
     */
    public static final AtomicInteger activeCount = new AtomicInteger(0);
    public static final AtomicInteger totalCount = new AtomicInteger(0);

    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final CompletableFuture<Void> termination = new CompletableFuture<>();
    public final Future terminationFuture = termination;

    public DeferrableSurface() {
        activeCount.incrementAndGet();
        totalCount.incrementAndGet();
    }

    /** Closes the surface; it terminates once no one uses it. */
    public void close() {
        synchronized (lock) {
            closed = true;
            // While still in use, termination stays pending, and close does not complete it later.
            if (useCount == 0) {
                // Completing twice is harmless; a repeat close leaves the future as it is.
                termination.complete(null);
            }
        }
    }

    /** Called once the surface has terminated. */
    public void onTerminated() {
    }
}
