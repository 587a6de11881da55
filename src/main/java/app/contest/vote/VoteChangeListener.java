/*
 * Reacts to vote changes for either a single vote button or a contest presenter. For a button, a
 * change to its own participant rebinds it and may post a thank-you; any other change makes it
 * reload its vote state. For a presenter with auto refresh on, the changed participant replaces
 * its entry in the shared participants list. When that participant is absent, the whole list is
 * reloaded from the database.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import app.geolocation.CallbackPost;
import app.core.StateHolder;
import app.sdk.task.AppDataInterceptTask;
import data.loader.CacheEntry;
import data.loader.CacheFactory;
import logging.Logger2;
import app.vote.VoteListener;

/**
 * Serves two callers picked by kind: 0 treats target as a BelsatroVoteButton, any other value as a
 * ContestDataPresenter.
 */
public final class VoteChangeListener implements VoteListener {
    public final int kind;
    public final Object target;

    public VoteChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onVoteChanged(BelsatroContestData belsatroContestData, BelsatroParticipantData belsatroParticipantData, int i) {
        switch (this.kind) {
            case 0:
                // Only a participant whose key matches the button's participant key refreshes it; a null
                // participant or another key takes the other path.
                if (belsatroParticipantData != null && belsatroParticipantData.getKey().equals(((BelsatroVoteButton) this.target).participantKey)) {
                    Logger2.log("BelsatroVoteButton", "onVoteChange: %s", 0, false, belsatroParticipantData.getTitle());
                    ((BelsatroVoteButton) this.target).bindData(belsatroContestData, belsatroParticipantData);
                    // Only a positive i posts the thank-you toast with the participant's image; zero or
                    // negative skips it.
                    if (i > 0) {
                        String imageKey = belsatroParticipantData.getImageKey();
                        StateHolder.execute(new CallbackPost(12, this.target, imageKey));
                    }
                    return;
                }
                ((BelsatroVoteButton) this.target).loadVoteState();
                return;
            default:
                ContestDataPresenter contestDataPresenter = (ContestDataPresenter) this.target;
                // With autoRefresh off, the whole change is ignored, the contest included.
                if (contestDataPresenter.autoRefresh) {
                    if (belsatroParticipantData != null) {
                        contestDataPresenter.log("onVoteChange() c[%s] p[%s]", belsatroContestData.getKey(), belsatroParticipantData.getKey());
                    }
                    // The contest is replaced before the list lookup, on either path that follows.
                    contestDataPresenter.contest = belsatroContestData;
                    boolean replaced;
                    // Lookup and replacement share the list's lock, and only the first matching
                    // key is replaced. For example, with keys a, b and c, an update for b replaces
                    // position 1.
                    synchronized (contestDataPresenter.participants) {
                        Integer index = null;
                        if (belsatroParticipantData != null) {
                            for (int position = 0; position < contestDataPresenter.participants.size(); position++) {
                                if (contestDataPresenter.participants.get(position).getKey().equals(belsatroParticipantData.getKey())) {
                                    index = Integer.valueOf(position);
                                    break;
                                }
                            }
                        }
                        // A null participant never matches, so it always leads to a full reload.
                        replaced = index != null;
                        if (index != null) {
                            contestDataPresenter.participants.set(index.intValue(), belsatroParticipantData);
                        }
                    }
                    if (replaced) {
                        contestDataPresenter.notifyParticipantsReady();
                        return;
                    } else {
                        // participant not in the current list: reload the whole list
                        CacheEntry cacheEntry = CacheFactory.participantsHelper(contestDataPresenter.contestKey, contestDataPresenter.sortOrder);
                        // The reloaded list comes back through an AppDataInterceptTask that holds
                        // this listener.
                        cacheEntry.dataCallback = new AppDataInterceptTask(this, 24);
                        cacheEntry.refreshFromDatabase(true);
                        return;
                    }
                }
                return;
        }
    }
}
