package dispatch;

import android.os.Handler;

import app.core.StateHolder;

/** kind 5: cancel of a scheduled handler future, takes its runnable (the holder's third) off the handler (first). */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // target must be a StateHolder whose first is a Handler and whose third is a Runnable, or
        // a cast throws.
        StateHolder holder = (StateHolder) target;
        ((Handler) holder.first).removeCallbacks((Runnable) holder.third);
    }
}
