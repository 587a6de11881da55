package app.notify;

import android.os.SystemClock;

/**
 * Keeps the first exception passed in and rethrows it, with later ones added as suppressed,
 * once the timeout since that first exception has elapsed.
 */
public final class DeferredException {
    public long deadlineMillis;
    public long timeoutMillis;
    public Object pendingException;

    public DeferredException() {
        // Only the no-arg constructor sets the 100 ms timeout; the int constructor leaves it at 0,
        // so the first deferred exception throws at once.
        timeoutMillis = 100L;
    }

    public DeferredException(int ignored) {
    }

    public final void defer(Exception exception) {
        final long now = SystemClock.elapsedRealtime();
        // The deadline is fixed by the first exception only; later calls never extend it.
        if (pendingException == null) {
            pendingException = exception;
            this.deadlineMillis = timeoutMillis + now;
        }

        // Before the deadline each call returns quietly, keeping the first exception pending.
        boolean isCaught = now >= deadlineMillis;
        if (isCaught) {
            // Skips adding the first exception to itself, which addSuppressed would reject.
            if (pendingException != exception) {
                ((Exception) pendingException).addSuppressed(exception);
            }

            Exception e = (Exception) pendingException;
            // Cleared before throwing so the next call starts a new window.
            pendingException = null;
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
