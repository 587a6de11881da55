package vote;

import app.contest.vote.ContestVoteLayout;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;

import data.loader.DataCallback;

/** The contest of a {@link ContestVoteLayout} arrived: it is bound and its participants shown. */
public final class SwipeVoteCallback implements DataCallback {
    public final ContestVoteLayout layout;
    public final int kind;

    public SwipeVoteCallback(ContestVoteLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onData(Object data) {
        // A value that is not a BelsatroContestData throws here; the contest is stored before
        // bindContest runs.
        this.layout.contest = (BelsatroContestData) data;
        this.layout.bindContest();
    }
}
