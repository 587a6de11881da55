/*
 * Looks up the stored screen whose "key" equals ScreenSync's id and returns its internal update
 * time. It returns null when no row matches, which ScreenSync reads as needing a fetch. Its
 * onSuccess forwards the completed screen request to notifyUpdate.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;

import app.net.SuccessListener;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class ScreenTimestampTransaction implements BelsatroRealmHelper.BelsatroTransaction,
        SuccessListener {

    public final ScreenSync screenSync;

    public ScreenTimestampTransaction(ScreenSync screenSync){
        this.screenSync = screenSync;
    }

    @Override
    public final Object runTransaction(Realm realm) {
        RealmQuery<BelsatroScreenData> timestampQuery = realm.where(BelsatroScreenData.class);
        timestampQuery.equalTo("key", screenSync.screenId);
        BelsatroScreenData screenData = timestampQuery.findFirst();
        return screenData != null ? screenData.getInternalUpdateTime() : null;
    }

    @Override
    public final void onSuccess() {
        screenSync.notifyUpdate();
    }
}
