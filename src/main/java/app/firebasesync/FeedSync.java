/*
 * Debounces refreshes for one feed under "feeds/<id>". Each change folds the Firebase time into
 * lastUpdate and compares it with the stored feed's internal update time. When the Firebase time
 * is newer or unknown, the sync cancels any pending task and schedules a WorkCompletion five
 * seconds later, so a quick burst of changes schedules the work once.
 */
package app.firebasesync;

import app.core.StateHolder;
import app.core.TimestampUtil;
import logging.Logger2;
import work.WorkCompletion;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class FeedSync extends FirebaseSync {

    /**
     * Latest Firebase time seen. It only moves forward, except that a null remote time is copied
     * in while this field is still null.
     */
    public Date lastUpdate = null;
    public ScheduledFuture pendingUpdate = null;

    public final String feedId;

    public FeedSync(String feedId){
        this.feedId = feedId;
    }

    @Override
    public final String getPath() {
        return "feeds/" + feedId;
    }

    @Override
    public final void onDataChange(Map map) {
        // Check if update is needed
        Date firebaseUpdateTime = TimestampUtil.parseUpdateTime(map);
        Logger2.log(logTag(), "firebase feed[%s] update: %s", 0, false, feedId, firebaseUpdateTime);

        // Read the timestamp for the current data
        Date currentTimestamp = (Date) BelsatroRealmHelper.read(new FeedTimestampTransaction(this)).getData();

        // Determine if another fetch is needed using the current data timestamp
        if (lastUpdate == null || firebaseUpdateTime != null && firebaseUpdateTime.after(lastUpdate)) {
            // For example, with lastUpdate at 10:00 a remote 09:59 keeps 10:00, while a remote
            // 10:01 replaces it.
            lastUpdate = firebaseUpdateTime;
        }
        if (lastUpdate != null && currentTimestamp != null &&
                !lastUpdate.after(currentTimestamp)) {
            return;
        }

        // Cancel active future if active
        if (pendingUpdate != null){
            Logger2.log(logTag(), "cancelFuture", 0, false);
            // Cancelling with interruption means a task that has not yet run is replaced by the
            // newly scheduled one.
            pendingUpdate.cancel(true);
        }

        // Run the update after a delay
        WorkCompletion notifyThread = new WorkCompletion(this, 16);
        long executionDelay = TimeUnit.SECONDS.toMillis(5L);
        pendingUpdate = ((ScheduledExecutorService) StateHolder.workService.third)
                .schedule(notifyThread, executionDelay, TimeUnit.MILLISECONDS);
    }
}
