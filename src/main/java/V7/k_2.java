package V7;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs each task on the main thread (Firebase's UiExecutor). */
public enum k_2 implements Executor {
    INSTANCE;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Always queued, never run inline, even when called from the main thread.
        HANDLER.post(command);
    }
}
