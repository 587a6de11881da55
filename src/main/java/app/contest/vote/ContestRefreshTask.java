package app.contest.vote;

import com.belsatro.sdk.util.view.contest.BelsatroContestView;

import contest.FetchContestRequest;

/**
 * Fetches one contest, then reloads the view from the database when the fetch succeeds.
 */
public final class ContestRefreshTask extends FetchContestRequest {
    public final BelsatroContestView contestView;

    public ContestRefreshTask(BelsatroContestView contestView, String contestKey) {
        super(contestKey, null);
        this.contestView = contestView;
    }

    @Override
    public final void onFinished(boolean success) {
        int defaultState = BelsatroContestView.DEFAULT_INDEX;
        if (success) {
            this.contestView.loadContest();
        }
    }
}
