/*
 * Decides inside a Realm transaction whether the presenter's vote counts need refreshing, and
 * reloads the presenter when an update arrives.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.Date;

import app.firebasesync.UpdateListener;

public final class VoteUpdateTransaction implements UpdateListener, BelsatroRealmHelper.BelsatroTransaction {
    public final ContestDataPresenter owner;

    public VoteUpdateTransaction(ContestDataPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate() {
        this.owner.load2();
    }

    @Override
    public final Object runTransaction(Realm realm) {
        ContestDataPresenter owner = this.owner;
        // The first record keyed by the contest key supplies the update time. With none found, a
        // null time goes to shouldUpdate, which judges it against the presenter's refresh
        // interval.
        VoteCountData voteCountData = realm.where(VoteCountData.class).equalTo("key", owner.contestKey).findFirst();
        Date updateTime = voteCountData != null ? voteCountData.getInternalUpdateTime() : null;
        return BelsatroUtil.time().shouldUpdate(updateTime, owner.refreshIntervalMillis);
    }
}
