/*
 * Routes presenter results into a BelsatroInlineVotingView: participant changes go to the view's
 * static populate method, an error empties the view's item list and container, and an update
 * either reloads through the view's presenter or, when the view has no context, empties it the
 * same way as an error.
 */
package app.contest.vote2;

import app.contest.vote.ContestDataListener2;

import app.firebasesync.UpdateListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingView;

import data.loader.ErrorCallback;

import java.util.List;

public final class InlineVotingCallback implements ContestDataListener2, UpdateListener, ErrorCallback {
    @Override
    public void onParticipantsChanged(BelsatroContestData contest, List participants) {BelsatroInlineVotingView.populate(view, contest, participants);}

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.view.items.clear();
        this.view.container.removeAllViews();
    }

    @Override
    public void onUpdate() {
        final BelsatroInlineVotingView view = this.view;
        // A view without a context is cleared like a failed load instead of asking the presenter
        // to load again.
        if(view.getContext() == null) {
            view.items.clear();
            view.container.removeAllViews();
        } else {
            view.presenter.load2();
        }
    }

    public final BelsatroInlineVotingView view;
    public final int mode;
    public InlineVotingCallback(final BelsatroInlineVotingView view, final int mode)
    {
        this.mode = mode;
        this.view = view;
    }
}
