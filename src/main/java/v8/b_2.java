package v8;

import android.util.Log;

/** Debug logger of one component (Firebase Database's LogWrapper). */
public class b_2 {
    public final String component;

    public b_2(String component) {
        this.component = component;
    }

    public void a(Throwable error, String message) {
        // Logs at debug level with component as the tag and the error's stack trace.
        Log.d(component, message, error);
    }
}
