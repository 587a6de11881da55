/*
 * Loads the app record named by the launching activity's "intent_app_key" extra, first from the
 * Realm database and then through a cache entry, and binds each result to that activity. The
 * object returned by runTransaction is cast back to app data in onTransactionResult, which then
 * starts the cache refresh. The refresh reports to onData, which either schedules navigation to
 * the app's default screen or closes the activity.
 */
package app.launch;

import android.content.Intent;

import app.core.StateHolder;
import app.geolocation.CallbackPost;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.studio.content.BelsatroOtherAppLaunchActivity;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import data.loader.DataCallback;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public final class AppLaunchTransaction implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener, DataCallback {
    public final BelsatroOtherAppLaunchActivity activity;

    public AppLaunchTransaction(BelsatroOtherAppLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object runTransaction(Realm realm) {
        Intent intent = activity.getIntent();
        String appKey = intent.getStringExtra("intent_app_key");
        // A missing extra becomes "-", so the lookup always gets a non-null key; the cache key
        // below uses the same fallback.
        BelsatroAppData appSrc = BelsatroAppData.getAppData(realm, appKey == null ? "-" : appKey);
        // copyFromRealm returns an unmanaged copy that stays usable after the transaction's Realm
        // closes; no match passes null on.
        return appSrc == null ? null : realm.copyFromRealm(appSrc);
    }

    @Override
    public void onTransactionResult(Object result) {
        BelsatroAppData appData = (BelsatroAppData) result;
        BelsatroOtherAppLaunchActivity c = activity;
        // A null database result skips binding here, whereas onData binds even null.
        if (appData != null) {
            c.bindAppData(appData);
        }

        Intent intent = c.getIntent();
        String appKey = intent.getStringExtra("intent_app_key");
        CacheEntry entry = CacheFactory.appHelper(appKey == null ? "-" : appKey);
        // A fresh instance with the same activity receives the cache result in onData.
        entry.dataCallback = new AppLaunchTransaction(c);
        entry.maxAgeMillis = TimeUnit.MINUTES.toMillis(1L);
        entry.refreshFromDatabase(true);
    }

    @Override
    public void onData(Object data) {
        BelsatroAppData appData = (BelsatroAppData) data;
        BelsatroOtherAppLaunchActivity c = activity;
        c.bindAppData(appData);
        if (appData != null) {
            String entryKey = appData.getDefaultNavItem().getScreenKey();
            c.logVerbose("App[%s] defaultNavScreen[%s]", appData.getKey(), entryKey);
            // The default screen opens 1200 ms later, and returning here keeps the activity alive.
            StateHolder.postDelayed(new CallbackPost(13, c, entryKey), 1200L);
            return;
        }

        // No app data from the cache closes the activity.
        c.finish();
    }
}
