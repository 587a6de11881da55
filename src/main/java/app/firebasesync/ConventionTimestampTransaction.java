/*
 * Reads the stored convention whose "key" equals the sync's id and returns its internal update
 * time, or null when none matches, so ConventionSync can decide whether to refetch. As the
 * convention request's result listener, it sets conventionLoaded and calls notifyUpdate only on
 * success. A failure leaves the flag false, so no update is reported for that round.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;

import app.net.ResultListener;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class ConventionTimestampTransaction implements BelsatroRealmHelper.BelsatroTransaction, ResultListener {

    public final ConventionSync conventionSync;

    public ConventionTimestampTransaction(ConventionSync conventionSync){
        this.conventionSync = conventionSync;
    }

    @Override
    public final Object runTransaction(Realm realm) {
        RealmQuery<BelsatroConventionData> timestampQuery = realm.where(BelsatroConventionData.class);
        timestampQuery.equalTo("key", conventionSync.conventionId);
        BelsatroConventionData conventionData = timestampQuery.findFirst();
        return conventionData != null ? conventionData.getInternalUpdateTime() : null;
    }

    @Override
    public final void onResult(boolean success) {
        if (success){
            conventionSync.conventionLoaded = true;
            conventionSync.notifyUpdate();
        }
    }
}
