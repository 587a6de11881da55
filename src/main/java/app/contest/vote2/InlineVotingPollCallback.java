/*
 * Does the same job as the inline voting callback, but for a BelsatroInlineVotingPollView.
 * Participant lists go to its populate method. Errors, and updates on a view with no context,
 * clear its items and remove child views from the poll view itself rather than from a separate
 * container. Any other update calls load2 on the view's presenter.
 */
package app.contest.vote2;

import app.contest.vote.ContestDataListener2;

import app.firebasesync.UpdateListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingPollView;

import data.loader.ErrorCallback;

import java.util.List;

public final class InlineVotingPollCallback implements ContestDataListener2, UpdateListener, ErrorCallback{
    @Override
    public void onParticipantsChanged(BelsatroContestData contest, List participants) {BelsatroInlineVotingPollView.populate(pollView, contest, participants);}

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.pollView.items.clear();
        this.pollView.removeAllViews();
    }

    @Override
    public void onUpdate() {
        final BelsatroInlineVotingPollView pollView = this.pollView;
        if(pollView.getContext() == null) {
            pollView.items.clear();
            pollView.removeAllViews();
        } else {
            pollView.presenter.load2();
        }
    }

    /**
     * Kept from the constructor; none of these callbacks reads it.
     */
    public final int mode;
    public final BelsatroInlineVotingPollView pollView;
    public InlineVotingPollCallback(final BelsatroInlineVotingPollView pollView, final int mode) {
        this.mode = mode;
        this.pollView = pollView;
    }
}
