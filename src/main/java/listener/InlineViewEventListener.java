package listener;

import app.contest.vote.ContestDataListener2;
import app.firebasesync.UpdateListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingView;

import data.loader.ErrorCallback;

import java.util.List;

/**
 * Forwards contest events to an inline voting view: participants fill it, an error empties its
 * container, a live update reloads through the presenter. mode tells the registration (1 update,
 * 2 load).
 */
public final class InlineViewEventListener implements ContestDataListener2, UpdateListener, ErrorCallback {

    public final BelsatroInlineVotingView view;
    public final int mode;

    public InlineViewEventListener(BelsatroInlineVotingView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onParticipantsChanged(BelsatroContestData contest, List<BelsatroParticipantData> participants) {
        BelsatroInlineVotingView.populate(view, contest, participants);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Both the item list and the views are cleared, so they stay in step.
        view.items.clear();
        view.container.removeAllViews();
    }

    @Override
    public void onUpdate() {
        // With no presenter an update does nothing.
        if (view.presenter != null) {
            view.presenter.load2();
        }
    }
}
