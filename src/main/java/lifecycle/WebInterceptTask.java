package lifecycle;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.notify.NotificationScheduler;

/**
 * Start-up work on the application context, picked by kind; 3 sets up the default notification
 * channel (API 26 and later), with the custom push sound when the app names one.
 */
public final class WebInterceptTask implements Runnable {
    public final Context context;
    public final int kind;

    public WebInterceptTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The sound is looked up from this context on every run.
        NotificationScheduler.configureChannel(NotificationManagerCompat.from(context),
                NotificationScheduler.customSoundUri(context), true);
    }
}
