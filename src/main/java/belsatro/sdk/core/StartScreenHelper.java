package belsatro.sdk.core;

import app.core.StateHolder;

import android.content.Intent;
import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.sdk.task.AppDataInterceptTask;

import app.callback.CallbackDispatcher;

import app.geolocation.CallbackPost;

import app.ui.util.ResultCallback;

import logging.Logger2;

import util.StringUtils;

/**
 * Resolves the start screen and the alternative app to start.
 */
public final class StartScreenHelper {


    /** Start screen key, cached once loaded */
    public String startScreenKey;
    public Intent startIntent;
    public Runnable pendingAction;


    /**
     * A copy of the launch intent (the splash screen), so callers may add extras; null before
     * BaseApplication sets it.
     */
    public Intent getIntent() {
        // Returns a copy so extras added by callers never change the stored intent.
        return startIntent == null ? null : new Intent(startIntent);
    }

    /**
     * Context NOT required.
     * Falls back to the string resource when no alternative app is stored.
     */
    public static String getAltAppPackage() {
        // A missing or empty stored value falls back to the string resource.
        String altApp = BelsatroSdk.instance.preferences.getString("belsatro_alt_app", null);
        if (StringUtils.isEmpty(altApp)) altApp = BelsatroSdk.getStringRes(2131951716);
        Logger2.log("CStartSettings", "Starting app: %s", 0, false, altApp);
        return altApp;
    }

    /**
     * Resolves the start screen key and passes it to the callback on the main thread.
     *
     * @param callback result callback
     */
    public void loadStartScreen(ResultCallback<String> callback) {
        // Lookup order: the belsatro_alt_screen preference, then the cached startScreenKey, then
        // the belsatro_start_screen preference, then the database. Every path delivers the key to
        // the callback asynchronously.
        String screenKey = BelsatroSdk.instance.preferences.getString("belsatro_alt_screen", null);
        if (TextUtils.isEmpty(screenKey)) {
            screenKey = startScreenKey;
            // Only null counts as not cached. The preference value is stored in startScreenKey
            // before it is checked.
            if (screenKey == null) {
                startScreenKey = BelsatroSdk.instance.preferences.getString("belsatro_start_screen", null);
                if (TextUtils.isEmpty(startScreenKey)) {
                    // From DB
                    Logger2.log("CStartSettings", "loadStartScreenKeySync()", 0, false);
                    BelsatroRealmHelper.read(new AppDataInterceptTask(this, 10)).onResult(new CallbackDispatcher(29, this, callback)).runTransactionAsync();
                } else {
                    // From Preferences
                    StateHolder.execute(new CallbackPost(3, this, callback));
                }
                // The database and preference paths each deliver the result themselves, so this
                // must not fall through to the direct post below.
                return;
            }
        }
        Logger2.log("CStartSettings", "Starting screen: %s", 0, false, screenKey);
        StateHolder.execute(new CallbackPost(2, callback, screenKey));
    }



}
