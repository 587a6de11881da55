package twa;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * Launch state of a trusted web activity: the provider browser package (the user's default that
 * supports custom tabs), the session once the browser's service is bound, and the bind connection.
 */
public final class TwaHelper {

    public final Context context;
    public final int launchMode = 0;
    public final String providerPackage;
    /**
     * Null until the service connection opens a session, and set back to null on disconnect.
     */
    public CustomTabsSession session;
    public TwaServiceConnection serviceConnection;

    public TwaHelper(Context context) {
        this.context = context;
        // With no package list, only the user's default browser is taken if it supports custom
        // tabs; this can be null.
        this.providerPackage = CustomTabsClient.getPackageName(context, null);
    }
}
