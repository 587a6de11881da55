package app.callback;

import app.core.DispatchAdapter;
import app.results.ResultCallback;

/** Delivers a value to a callback when run. */
public final class ResultRunnable implements Runnable {
    public final DispatchAdapter source;
    public final ResultCallback listener;
    public final Object value;
    public final int kind;

    public ResultRunnable(DispatchAdapter source, ResultCallback listener, Object value, int kind) {
        this.source = source;
        this.listener = listener;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The value is handed over on the thread that runs this, not the creator's.
        listener.onResult(value);
    }
}
