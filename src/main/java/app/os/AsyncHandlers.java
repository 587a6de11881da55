package app.os;

import android.os.Handler;
import android.os.Looper;

/** Handlers whose messages skip sync barriers (API 28+). */
public final class AsyncHandlers {
    private AsyncHandlers() {
    }

    public static Handler create(Looper looper) {
        // Handler.createAsync exists only from API 28, so earlier devices cannot call it.
        return Handler.createAsync(looper);
    }
}
