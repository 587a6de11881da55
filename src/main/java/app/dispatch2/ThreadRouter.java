package app.dispatch2;

/** Says whether work is to run on the main thread. */
public final class ThreadRouter {
    public final boolean onMainThread;

    public ThreadRouter(boolean onMainThread) {
        // Fixed for the router's life, so the thread choice is made before construction.
        this.onMainThread = onMainThread;
    }
}
