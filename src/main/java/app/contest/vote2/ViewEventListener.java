/*
 * Feeds a BelsatroInlineVotingGridView from its presenter: participant changes go to the grid's
 * populate method, and an error clears the item list and removes the grid's child views. On
 * update, a grid with no context is cleared the same way, while one with a context asks its
 * presenter to load2 again; the mode field is stored but not consulted.
 */
package app.contest.vote2;

import app.contest.vote.ContestDataListener2;

import app.firebasesync.UpdateListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingGridView;

import data.loader.ErrorCallback;

import java.util.List;

public final class ViewEventListener implements ContestDataListener2, UpdateListener, ErrorCallback{
    @Override
    public void onParticipantsChanged(BelsatroContestData contest, List participants) {BelsatroInlineVotingGridView.populate(view, contest, participants);}

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.view.items.clear();
        this.view.removeAllViews();
    }

    @Override
    public void onUpdate() {
        final BelsatroInlineVotingGridView view = this.view;
        if(view.getContext() == null) {
            view.items.clear();
            view.removeAllViews();
        } else {
            view.presenter.load2();
        }
    }

    public final int mode;
    public final BelsatroInlineVotingGridView view;
    public ViewEventListener(final BelsatroInlineVotingGridView view, final int mode) {
        this.mode = mode;
        this.view = view;
    }
}
