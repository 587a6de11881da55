package config;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.ImageRequestUtil;

import keyboard.KeyboardToggleHelperImpl;

/**
 * The app's analytics sink, made at start: events go to Firebase Analytics while collection is on.
 * Collection starts off and follows the user's analytics consents (see KeyboardToggleHelperImpl),
 * which are read once here and again whenever the consents change.
 */
public final class ImageRequestConfig {
    public final FirebaseAnalytics analytics;
    /**
     * Starts false, so events logged before the consents are read are dropped.
     */
    public boolean collectionEnabled = false;

    public ImageRequestConfig(Application application) {
        analytics = FirebaseAnalytics.getInstance(application);
        // The helper must be given this object before toggle() reads the consents and sets
        // collection.
        ImageRequestUtil.toggleHelper = new KeyboardToggleHelperImpl(this);
        ImageRequestUtil.toggleHelper.toggle();
    }

    /**
     * Events without a name are dropped; the action, when there is one, goes in as "action" on a
     * copy of the parameters.
     */
    public void logEvent(String name, String action, Bundle params) {
        if (!collectionEnabled || name == null) return;
        // A null bundle becomes an empty one, so an event with no parameters is still logged.
        Bundle data = params == null ? new Bundle() : new Bundle(params);
        if (!TextUtils.isEmpty(action)) {
            data.putString("action", action);
        }
        analytics.logEvent(name, data);
    }
}
