package intents;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Delivers a message intent to the app's service when it could not be started the usual way. */
public final class ReauthHelper {
    public static final Object instance = new Object();

    private ReauthHelper() {
    }

    public static Task startReauth(Context context, Intent intent, boolean foreground) {
        // Tasks.call runs startService on the main thread; the task fails with any exception it
        // throws.
        return Tasks.call(() -> context.startService(intent));
    }
}
