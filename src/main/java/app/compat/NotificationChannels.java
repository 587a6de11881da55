package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the app's notification channels (API 26 and up) at the default importance.
 */
public abstract class NotificationChannels {
    public static NotificationChannel create(String id, String name) {
        // Only builds the object; NotificationManager.createNotificationChannel registers it.
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
