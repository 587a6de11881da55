/*
 * Serves FeedSync in three roles. As a read transaction it returns the stored feed's internal
 * update time. As a write transaction it stores FeedSync.lastUpdate as the feed's Firebase data
 * update time. As a success listener it forwards to notifyUpdate.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;

import app.net.SuccessListener;

import io.realm.Realm;

public final class FeedTimestampTransaction implements Realm.Transaction, SuccessListener,
        BelsatroRealmHelper.BelsatroTransaction {

    public final FeedSync feedSync;

    public FeedTimestampTransaction(FeedSync feedSync) {
        this.feedSync = feedSync;
    }

    // Saving transaction
    @Override
    public final void execute(Realm realm) {
        // Persist the new firebase timestamp in the feed entry
        BelsatroFeedData feedData =
                BelsatroFeedData.getFeedData(realm, feedSync.feedId);
        // Without a stored feed row the write does nothing; it does not create a row.
        if (feedData != null) {
            feedData.setFirebaseDataUpdate(feedSync.lastUpdate);
            realm.copyToRealmOrUpdate(feedData);
        }
    }

    // On fetch finish
    @Override
    public final void onSuccess() {
        // When fetch finished -> notify update
        feedSync.notifyUpdate();
    }

    // Reading timestamp transaction
    @Override
    public final Object runTransaction(Realm realm) {
        BelsatroFeedData feedData = BelsatroFeedData.getFeedData(realm, feedSync.feedId);
        // Null when no feed row exists, which makes FeedSync treat the feed as stale.
        return feedData != null ? feedData.getInternalUpdateTime() : null;
    }
}
