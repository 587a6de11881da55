package launcher;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import tabs.Origin;

/** Launches pages in a custom tab once its browser session is established. */
public class CustomTabSession {
    public final Context context;
    public CustomTabsSession session;

    public CustomTabSession(Context context) {
        this.context = context;
    }

    public void launch(Origin origin, Runnable onLaunched) {
        // session may still be null before the browser session is set, and the intent is then
        // built without one.
        new CustomTabsIntent.Builder(session).build().launchUrl(context, origin.uri);
        // onLaunched runs as soon as launchUrl returns, not when the page has loaded.
        if (onLaunched != null) {
            onLaunched.run();
        }
    }
}
