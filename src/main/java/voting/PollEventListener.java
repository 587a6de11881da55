package voting;

import app.contest.vote.ContestDataListener2;
import app.firebasesync.UpdateListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingPollView;

import data.loader.ErrorCallback;

import java.util.List;

/**
 * Forwards contest events to a poll view: participants fill the poll, an error empties it, a
 * live update reloads through the presenter. mode tells the registration (0 resumed view, 1 update,
 * 2 load).
 */
public final class PollEventListener implements ContestDataListener2, UpdateListener, ErrorCallback {

    public final BelsatroInlineVotingPollView view;
    /**
     * Only kept for the registration; no method here reads it.
     */
    public final int mode;

    public PollEventListener(BelsatroInlineVotingPollView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onParticipantsChanged(BelsatroContestData contest, List<BelsatroParticipantData> participants) {
        // populate is static and is given the view explicitly.
        BelsatroInlineVotingPollView.populate(view, contest, participants);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The items and the child views are both emptied, so the poll shows nothing after an
        // error.
        view.items.clear();
        view.removeAllViews();
    }

    @Override
    public void onUpdate() {
        // Without a presenter the update is dropped; nothing is queued for later.
        if (view.presenter != null) {
            view.presenter.load2();
        }
    }
}
