/*
 * Callback for the vote-count stages of a presenter load; it carries the presenter and the task to
 * complete, and mode decides how onData reads its input. Once VoteUpdateTransaction has decided,
 * onTransactionResult either finishes at once or starts a FetchVoteCountsRequest. That request
 * gets a fresh callback in mode 3, whose onResult or onError completes the same task.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.callback.ParticipantBindTask;
import app.core.StateHolder;
import data.loader.DataCallback;
import data.loader.ErrorCallback;
import app.net.ResultListener;
import contest.FetchVoteCountsRequest;

import java.util.List;
import java.util.concurrent.FutureTask;

public final class VoteCountCallback implements ErrorCallback, BelsatroRealmHelper.TransactionResultListener, DataCallback, ResultListener {
    public final int mode;
    public final ContestDataPresenter owner;
    public final FutureTask task;

    public VoteCountCallback(ContestDataPresenter contestDataPresenter, FutureTask futureTask, int mode) {
        this.mode = mode;
        this.owner = contestDataPresenter;
        this.task = futureTask;
    }

    @Override
    public final void onResult(boolean success) {
        ContestDataPresenter contestDataPresenter = this.owner;
        contestDataPresenter.loadContestData(false);
        contestDataPresenter.loadParticipants();
        contestDataPresenter.completeTask2(this.task, success, "Fetch Vote Counts ready");
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        // Both branches do the same thing: log, fail the task with the message, then forward the
        // error to the presenter's request callback if one is set.
        switch (this.mode) {
            case 0:
                this.owner.logError("Error[%d] msg: %s", Integer.valueOf(errorCode), errorMessage);
                this.owner.completeTask2(this.task, false, errorMessage);
                ErrorCallback errorCallback = this.owner.request;
                if (errorCallback == null) {
                    return;
                }
                errorCallback.onError(errorCode, errorMessage);
                return;
            default:
                this.owner.logError("Error[%d] msg: %s", Integer.valueOf(errorCode), errorMessage);
                this.owner.completeTask2(this.task, false, errorMessage);
                ErrorCallback errorCallback2 = this.owner.request;
                if (errorCallback2 == null) {
                    return;
                }
                errorCallback2.onError(errorCode, errorMessage);
                return;
        }
    }

    @Override
    public final void onData(Object obj) {
        // Mode 1 expects a participant list and binds it in the background. Every other mode
        // expects one participant and runs DeferredAction kind 0, which updates the list and
        // completes the task.
        switch (this.mode) {
            case 1:
                List list = (List) obj;
                StateHolder.executeInBackground(new ParticipantBindTask(this.owner, list, this.task, 29));
                return;
            default:
                BelsatroParticipantData participant = (BelsatroParticipantData) obj;
                StateHolder.executeInBackground(new DeferredAction(this.owner, participant, this.task, 0));
                return;
        }
    }

    @Override
    public final void onTransactionResult(Object obj) {
        // Only Boolean.TRUE starts a fetch; FALSE or null loads participants from what is stored
        // and marks the task ready.
        Boolean fetchNeeded = (Boolean) obj;
        ContestDataPresenter contestDataPresenter = this.owner;
        if (!Boolean.TRUE.equals(fetchNeeded)) {
            contestDataPresenter.loadParticipants();
            contestDataPresenter.completeTask2(this.task, true, "Vote Counts: no fetch needed");
            return;
        }
        FetchVoteCountsRequest fetchVoteCountsRequest = new FetchVoteCountsRequest(contestDataPresenter.contestKey);
        fetchVoteCountsRequest.resultListener = new VoteCountCallback(contestDataPresenter, this.task, 3);
        fetchVoteCountsRequest.execute();
    }
}
