/*
 * Watches feeds/<key> and, when the newest Firebase timestamp seen is later than the feed's Realm
 * update time, schedules a refetch five seconds later. Each qualifying change cancels the pending
 * one and restarts the delay. The refetch stores that timestamp on the feed record, resets every
 * page's internal update time for the feed to the epoch, and requests the feed, notifying the
 * listener on success.
 */
package com.belsatro.sdk.service.firebase;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.service.BelsatroWorkService;
import logging.Logger2;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.request.feed.FetchSingleFeed;

import io.realm.RealmResults;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FeedFirebaseConnection extends FirebaseConnection
{
    private static final String FEED_PATH = "feeds/";
    private final String feedKey;
    /**
     * Highest Firebase timestamp received so far; once non-null it never moves backwards.
     */
    private Date latestFirebaseUpdateDate = null;

    /**
     * Handle of the pending delayed fetch, replaced on each schedule.
     */
    private ScheduledFuture<?> future = null;

    private void fetchFeed() {
        Logger2.d(getTag(), "fetchFeed: %s", latestFirebaseUpdateDate);
        // Reset the update times of the feed's pages
        BelsatroRealmHelper.transaction(
                realm -> {
                    BelsatroFeedData feedData = BelsatroFeedData.getFeedData(realm, feedKey);
                    if(feedData != null) {
                        // Records the Firebase time this fetch is for.
                        feedData.setFirebaseDataUpdate(latestFirebaseUpdateDate);
                        realm.copyToRealmOrUpdate(feedData);
                    }

                    RealmResults<BelsatroFeedPageData> dataList
                            = realm.where(BelsatroFeedPageData.class)
                            .equalTo("feed_key", feedKey)
                            .findAll();
                    for (int i = 0; i < dataList.size(); i++) {
                        BelsatroFeedPageData pageData = dataList.get(i);
                        if(pageData != null) {
                            // new Date(0) is the epoch, the earliest possible internal update
                            // time.
                            pageData.setInternalUpdateTime(new Date(0));
                            realm.copyToRealmOrUpdate(pageData);
                        }
                    }
                }).runTransactionAsync();
        // Issued right after starting the transaction, not from its result.
        BelsatroApi.getInstance().runCommand(
                new FetchSingleFeed(feedKey, latestFirebaseUpdateDate)
                        .setOnSuccessListener(this::onUpdate));
    }

    @Nullable
    private Date getInternalUpdate() {
        return BelsatroRealmHelper.read(
                realm -> {
                    BelsatroFeedData data =
                            BelsatroFeedData.getFeedData(realm, feedKey);
                    if(data != null) {
                        return data.getInternalUpdateTime();
                    }
                    return null;
                }).getData();
    }

    private FeedFirebaseConnection(String feedKey) {
        this.feedKey = feedKey;
    }

    @Override
    String getPath() {
        return FEED_PATH + feedKey;
    }

    @Override
    protected void internalFirebaseDataChange(Map<String, Object> map) {
        Date firebaseUpdateDate = FirebaseUtil.getFirebaseUpdateTimestamp(map);
        Logger2.d(getTag(), "firebase feed[%s] update: %s", feedKey, firebaseUpdateDate);
        Date internalUpdateDate = getInternalUpdate();
        // Keeps the latest date. For example, with 12:00 held, a late 11:58 leaves 12:00, so an
        // out-of-order event cannot lower the threshold.
        if(latestFirebaseUpdateDate == null ||
          (firebaseUpdateDate != null && firebaseUpdateDate.after(latestFirebaseUpdateDate))) {
            latestFirebaseUpdateDate = firebaseUpdateDate;
        }
        // Compares the retained latest date, not this event's date, with the stored time, and a
        // missing value on either side schedules a fetch.
        if(latestFirebaseUpdateDate == null ||
           internalUpdateDate == null ||
           latestFirebaseUpdateDate.after(internalUpdateDate)) {
            // Cancel any pending fetch and schedule a new one after a five second delay
            if(future != null) {
                Logger2.d(getTag(), "cancelFuture");
                // cancel(true) may interrupt a fetch that is already running.
                future.cancel(true);
            }
            future = BelsatroWorkService.runDelayedAsync(this::fetchFeed, TimeUnit.SECONDS.toMillis(5));
        }
    }

    public static FeedFirebaseConnection init(String feedKey) {
        return new FeedFirebaseConnection(feedKey);
    }
}
