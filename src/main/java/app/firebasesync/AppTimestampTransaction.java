/*
 * Serves AppSync in two roles. As a realm read it returns the stored app's internal update time,
 * or null when no record exists for the id. As the fetch success listener it forwards completion
 * to notifyUpdate.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;

import app.net.SuccessListener;

import io.realm.Realm;

public final class AppTimestampTransaction implements BelsatroRealmHelper.BelsatroTransaction, SuccessListener {

    public final AppSync appSync;

    public AppTimestampTransaction(AppSync appSync) {
        this.appSync = appSync;
    }

    @Override
    public final Object runTransaction(Realm realm) {
        BelsatroAppData appData = BelsatroAppData.getAppData(realm, appSync.appId);
        // A null here makes AppSync treat the app as outdated.
        return appData != null ? appData.getInternalUpdateTime() : null;
    }

    @Override
    public final void onSuccess() {
        // When fetch finished -> notify update
        appSync.notifyUpdate();
    }
}
