package app.runnables;

import app.core.DispatchAdapter;
import app.results.ResultCallback;

/** Delivers a failure code to a callback when run. */
public final class CodeRunnable implements Runnable {
    public final DispatchAdapter source;
    public final ResultCallback listener;
    public final int code;
    public final int type;
    public final int kind;

    /**
     * listener must be non-null, since run calls it without a check.
     */
    public CodeRunnable(DispatchAdapter source, ResultCallback listener, int code, int type, int kind) {
        this.source = source;
        this.listener = listener;
        this.code = code;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this runnable; only the failure path is called.
        listener.onFailure(code);
    }
}
