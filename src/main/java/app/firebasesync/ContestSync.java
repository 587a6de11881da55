/*
 * Syncs one contest under "contests/<id>" by starting two loads for each stale change: the contest
 * fetch and a participants cache refresh. The two flags record which load has completed.
 * ContestTimestampTransaction sets them from its success and data callbacks, and each callback
 * then calls notifyUpdate. This class's notifyUpdate forwards only when both flags are true.
 */
package app.firebasesync;

import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.core.TimestampUtil;
import logging.Logger2;
import contest.FetchContestRequest;
import data.loader.CacheFactory;
import data.loader.CacheEntry;

import java.util.Date;
import java.util.Map;

public final class ContestSync extends FirebaseSync {

    /**
     * Set by ContestTimestampTransaction callbacks and cleared at the start of each fetch round.
     */
    public boolean contestLoaded = false;
    public boolean votesLoaded = false;

    final public String contestId;

    public ContestSync(String contestId){
        super();
        this.contestId = contestId;
    }

    @Override
    public final String getPath() {
        return "contests/" + contestId;
    }

    @Override
    public final void onDataChange(Map map) {
        Logger2.log(logTag(), "onContestVoteChange: %s", 0, false, contestId);
        Date firebaseDate = TimestampUtil.parseUpdateTime(map);
        Date contestDate = (Date) BelsatroRealmHelper.read(new ContestTimestampTransaction(this)).getData();
        if (firebaseDate != null &&
                contestDate != null &&
                !firebaseDate.after(contestDate)) {
            return;
        }

        if (TextUtils.isEmpty(contestId)){
            return;
        }

        // Reset before starting the two loads, so notifyUpdate waits for both the contest callback
        // and the participants callback of this round.
        contestLoaded = false;
        votesLoaded = false;
        FetchContestRequest request = new FetchContestRequest(contestId, firebaseDate);
        request.successListener = new ContestTimestampTransaction(this);
        request.execute();

        // Fetch participants
        CacheEntry factory = CacheFactory.participantsHelper(contestId, null);
        factory.maxAgeMillis = 0L;
        factory.dataCallback = new ContestTimestampTransaction(this);
        factory.refreshFromDatabase(true);
    }

    @Override
    public final void notifyUpdate() {
        // Wait for both datasets to be loaded before notifying
        if (contestLoaded && votesLoaded) {
            super.notifyUpdate();
        }
    }
}
