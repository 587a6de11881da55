package twa;

import android.content.ComponentName;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/** Binds the browser's custom tabs service: on connect it opens a session and runs onConnected, else onFailed. */
public final class TwaServiceConnection extends CustomTabsServiceConnection {

    public final TwaHelper helper;
    public final CustomTabsCallback callback;
    public Runnable onConnected;
    public Runnable onFailed;
    public Context applicationContext;

    public TwaServiceConnection(TwaHelper helper, CustomTabsCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        // Asks the browser to warm up before the session is made.
        client.warmup(0);
        helper.session = client.newSession(callback);
        // newSession gives null when no session can be made, which sends control to onFailed.
        Runnable next = helper.session != null ? onConnected : onFailed;
        // Either runnable may be left unset, and then nothing runs.
        if (next != null) next.run();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After this a kind 12 TwaLaunch throws until a new session is made.
        helper.session = null;
    }
}
