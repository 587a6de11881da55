package androidx.camera.extensions.internal.sessionprocessor;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;

/**
 * R8 merged utility (not CameraX): Crashlytics' single-thread executor builder (b) and a logging
 * helper (n).
 */
public final class f_2 {
    private f_2() {
    }

    /** A single-thread executor whose daemon threads are named name1, name2, .... */
    public static ExecutorService b(String name) {
        // Numbering starts at 1 and is per executor. A new thread is only made after the previous
        // one dies.
        AtomicLong count = new AtomicLong(1);
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name + count.getAndIncrement());
            // Daemon threads do not keep the process's JVM from exiting.
            thread.setDaemon(true);
            return thread;
        });
    }

    public static void n(JSONException e) {
        Log.e("FirebaseCrashlytics", "JSON error", e);
    }
}
