/*
 * Acts as realm read, fetch success listener and participants data callback for one ContestSync.
 * The read returns the stored contest's internal update time, or null. onSuccess marks the contest
 * loaded and onData marks the votes loaded, and each then calls notifyUpdate, which passes through
 * only once both flags are true.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;

import app.net.SuccessListener;
import data.loader.DataCallback;

import io.realm.Realm;

import java.util.List;

public final class ContestTimestampTransaction implements
        BelsatroRealmHelper.BelsatroTransaction,
        SuccessListener,
        DataCallback<List> {

    public final ContestSync contestSync;

    public ContestTimestampTransaction(ContestSync contestSync){
        this.contestSync = contestSync;
    }

    @Override
    public final void onData(List data) {
        contestSync.votesLoaded = true;
        contestSync.notifyUpdate();
    }

    @Override
    public final void onSuccess() {
        contestSync.contestLoaded = true;
        contestSync.notifyUpdate();
    }

    @Override
    public final Object runTransaction(Realm realm) {
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestSync.contestId);
        return contest != null ? contest.getInternalUpdateTime() : null;
    }
}
