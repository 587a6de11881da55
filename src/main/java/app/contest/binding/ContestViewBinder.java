/*
 * Connects a participant to an interactive contest view chosen by mode. Mode 0 wires a rating bar,
 * mode 1 wires a vote button, and any other mode hands the work to a background bind task. In the
 * first two modes, data is bound into the view before a listener is attached. applyStyle does
 * nothing in any mode.
 */
package app.contest.binding;

import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import app.dispatch2.ShareTask;

import app.callback.ParticipantBindTask;

import app.vote.VoteService;

import app.core.StateHolder;

import callbacks.ContestBindCallback;

public final class ContestViewBinder implements ParticipantBinder {

    public final int mode;
    public final View view;

    /**
     * @param mode 0 = rating bar, 1 = vote button
     */
    public ContestViewBinder(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        switch (mode) {
            case 0: {
                BelsatroRatingBar ratingBar = (BelsatroRatingBar) view;
                ratingBar.bindData(contest, participant);

                BelsatroRatingConfig rating = contest.getContestConfig().getRating();
                if (rating == null) {
                    // This contest DOES NOT support rating. >> Disable rating bar.
                    ratingBar.setRatingEnabled(false);
                } else if (contest.getContestConfig().getRating().hasSubRatings()) {
                    // Contest HAS multiple rating bars.
                    ratingBar.setRatingEnabled(false);
                    // With sub-ratings the bar itself cannot be rated; a click opens the
                    // participant's content through action 0 of ContestClickListener.
                    ratingBar.setOnClickListener(new ContestClickListener(participant, 0));
                } else {
                    // Contest HAS ONLY ONE rating bar and supports rating >> Create OnRatingBarChangeListener.
                    ratingBar.setRatingEnabled(contest.isRunning());
                    ratingBar.setOnRatingChangeListener(new ShareTask(contest, rating, participant, 14));
                }
                break;
            }
            case 1: {
                BelsatroVoteButton voteButton = (BelsatroVoteButton) view;
                voteButton.bindData(contest, participant);
                // Clicks go to a vote listener for this contest and participant, using action 0.
                voteButton.setOnClickListener(new VoteClickListener(contest, participant, 0));
                break;
            }
            default: {
                // The callback receives this binder together with the contest and participant.
                ContestBindCallback bindCallback = new ContestBindCallback(this, contest, participant, 1);
                // Reads the shared VoteService instance before scheduling the task
                VoteService voteService = VoteService.instance;
                ParticipantBindTask participantBindTask = new ParticipantBindTask(contest, participant, bindCallback, 25);
                // The bind task is handed to StateHolder to run in the background, not inline on
                // the calling thread.
                StateHolder.executeInBackground(participantBindTask);
                break;
            }
        }
    }

    @Override
    public void applyStyle(StyleUtilEngine styleUtil) {
    }
}
