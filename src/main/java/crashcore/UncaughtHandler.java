package crashcore;

import crash.CrashEventListener;
import nativecrash.NativeComponent;

/** Records an uncaught exception, then passes it to the handler that was set before. */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final CrashEventListener listener;
    public final Object settings;
    public final Thread.UncaughtExceptionHandler previous;
    public final NativeComponent nativeComponent;
    public volatile Throwable lastUncaught;

    public UncaughtHandler(CrashEventListener listener, Object settings, Thread.UncaughtExceptionHandler previous,
            NativeComponent nativeComponent) {
        this.listener = listener;
        this.settings = settings;
        this.previous = previous;
        this.nativeComponent = nativeComponent;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Stored first, so it is kept even if the previous handler never returns.
        lastUncaught = throwable;
        // With no previous handler, the exception goes no further than this.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
