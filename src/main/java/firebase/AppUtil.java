package firebase;

import android.content.Context;

/** A Firebase app as its components see it: context, options and whether it was deleted. */
public final class AppUtil {
    public final Context context;
    public final Options options;
    /**
     * Volatile, so a deletion made on one thread is seen by ensureActive on other threads.
     */
    public volatile boolean deleted;

    public AppUtil(Context context, Options options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Throws once deleted is set. Callers check before they use the app.
     */
    public void ensureActive() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public static final class Options {
        public final String appId;

        public Options(String appId) {
            this.appId = appId;
        }
    }
}
