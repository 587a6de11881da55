package authreset;

import android.content.Context;

/** Keeps the pending email-link sign-in state between app runs. */
public final class ErrorReporter {
    static final String PREFS = "com.firebase.ui.auth.util.data.EmailLinkPersistenceManager";

    public static void clear(Context context) {
        // This drops every stored key, and apply writes to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
