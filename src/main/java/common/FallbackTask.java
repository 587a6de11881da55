package common;

import android.util.Log;

/** Runs when a render task cannot be posted. */
public final class FallbackTask implements Runnable {
    public final int kind;

    public FallbackTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only logs a warning; no render work runs here.
        Log.w("RenderThread", "Unable to execute task, render thread is released");
    }
}
