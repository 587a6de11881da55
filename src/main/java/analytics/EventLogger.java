package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** App event logging helpers. */
public final class EventLogger {
    private EventLogger() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** This install's anonymous id, made once ("XZ" and a random UUID) and kept in preferences. */
        public static synchronized String anonymousId(Context context) {
            SharedPreferences prefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE);
            String id = prefs.getString("anonymousAppDeviceGUID", null);
            if (id == null) {
                id = "XZ" + UUID.randomUUID();
                // apply writes to disk in the background, but later reads already see the id.
                prefs.edit().putString("anonymousAppDeviceGUID", id).apply();
            }
            return id;
        }
    }
}
