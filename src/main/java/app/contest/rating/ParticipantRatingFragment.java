/*
 * Shows one participant's number, title, own rating and averaged vote score, and keeps them
 * current by listening to VoteService for that participant. contestData, participant and
 * participantIndex are set from outside, by RatingPanelsHolder.updateParticipant or by
 * VoteUpdateListener type 0, and each of those then calls notifyReady. The listener is added in
 * loadContent and onResume and removed in onPause. The last contest and participant it was added
 * for are kept, so that the removal uses the same keys.
 */
package app.contest.rating;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroSubRating;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;

import io.realm.RealmList;

import app.auth.ui.ContentFragment;

import app.core.tasks.RatingSetup;

import app.vote.VoteService;

import appkey.ResultCallbacks;

import app.callback.TaggedCallback;

public class ParticipantRatingFragment extends ContentFragment {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public BelsatroRatingBar ratingBar;
    public TextView numberLabel;
    public TextView titleLabel;
    public ViewGroup ratingContainer;
    public BelsatroRatingBar subRatingBar;
    public TextView subRatingScoreLabel;
    public TextView voteScoreLabel;
    public View votesHiddenView;
    public BelsatroRatingBar voteRatingBar;
    public TextView voterCountLabel;
    /**
     * Zero-based pager position, used to number the participant when it has no number string of
     * its own.
     */
    public int participantIndex;
    public BelsatroParticipantData participant;
    public BelsatroContestData contestData;
    public final TaggedCallback ratingChangeListener = new TaggedCallback(this, 28);
    public final VoteUpdateListener voteCountListener = new VoteUpdateListener(this, 0);
    /**
     * Kept apart from contestData and participant because those fields can be replaced before the
     * old listener is removed.
     */
    private BelsatroContestData listenedContest;
    private BelsatroParticipantData listenedParticipant;

    private void registerVoteListener() {
        // Removing the previous registration first keeps this fragment listening to at most one
        // participant through these fields.
        if (listenedContest != null && listenedParticipant != null) {
            VoteService.getInstance().removeListener(listenedContest.getKey(), listenedParticipant.getKey(), voteCountListener);
        }
        listenedContest = contestData;
        listenedParticipant = participant;
        VoteService.getInstance().addListener(contestData.getKey(), participant.getKey(), voteCountListener);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_participant_rating;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        ratingBar = this.rootView.findViewById(R.id.prf_rating_bar);
        numberLabel = this.rootView.findViewById(R.id.prf_participant_number);
        titleLabel = this.rootView.findViewById(R.id.prf_participant_title);
        ratingContainer = this.rootView.findViewById(R.id.prf_rating_container);
        subRatingBar = this.rootView.findViewById(R.id.prf_sub_rating_bar);
        subRatingScoreLabel = this.rootView.findViewById(R.id.prf_sub_rating_score);
        voteScoreLabel = this.rootView.findViewById(R.id.prf_vote_rating_score);
        votesHiddenView = this.rootView.findViewById(R.id.prf_vote_rating_hidden);
        voteRatingBar = this.rootView.findViewById(R.id.prf_vote_rating_bar);
        voterCountLabel = this.rootView.findViewById(R.id.prf_user_count);
        // The sub-rating and vote bars only display values; ratingBar is the one that gets a
        // change listener.
        subRatingBar.setEnabled(false);
        voteRatingBar.setEnabled(false);
        voteRatingBar.setColorResource(R.color.yellow);
        ratingBar.setOnRatingChangeListener(ratingChangeListener);
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle saveState) {
        // Nothing is shown until both contest and participant are set, or when the contest has no
        // rating config.
        if (participant == null || contestData == null) {
            return;
        }
        final BelsatroRatingConfig config = contestData.getContestConfig().getRating();
        if (config == null) {
            return;
        }
        if (contestData != null && participant != null) {
            // Any earlier registration is replaced here and on resume, and removed on pause.
            registerVoteListener();
        }

        String number = participant.getNumberString();
        if (TextUtils.isEmpty(number)) {
            // Example: with no number string, participantIndex 2 shows "3".
            number = String.valueOf(participantIndex + 1);
        }
        // Contests ordered by vote count hide the number label.
        if ("vote_count".equals(contestData.getContestConfig().getParticipantOrder())) {
            numberLabel.setVisibility(View.GONE);
            numberLabel.setText(null);
        } else {
            numberLabel.setText(number);
            numberLabel.setVisibility(View.VISIBLE);
        }
        numberLabel.setText(number);
        final String title = participant.getTitle();
        if (title != null) {
            BelsatroUtil.text(titleLabel).html(title);
        } else {
            titleLabel.setText(null);
        }

        // A contest with sub-ratings hides the single rating bar and instead shows the sum of the
        // user's sub-rating values, scaled to maxRating.
        ratingBar.setVisibility(config.hasSubRatings() ? View.GONE : View.VISIBLE);
        if (!config.hasSubRatings()) {
            ratingBar.bindData(contestData, participant);
        }
        ratingContainer.post(new RatingSetup(17, this, config));
        if (config.hasSubRatings()) {
            final RealmList<BelsatroSubRating> subRatings = participant.getVoteCountData().getMyVotes().getSubRatings();
            float value = 0;
            if (subRatings != null) {
                for (int i = 0; i < subRatings.size(); i++) {
                    final BelsatroSubRating sub = subRatings.get(i);
                    if (sub != null) {
                        value += sub.getValue();
                    }
                }
            }
            // Example: sub-ratings of 4, 5 and 3 sum to 12; with maxPerParticipant 20 and
            // maxRating 5 the score is 12 / 20 * 5 = 3.0, shown with one decimal.
            final float score = value / config.getMaxPerParticipant() * config.getMaxRating();
            subRatingBar.setRating(score);
            subRatingScoreLabel.setText(String.format("%.1f", score));
        }

        // Update vote data and ratings
        if (contestData != null && participant != null) {
            final BelsatroRatingConfig vcConfig = contestData.getContestConfig().getRating();
            if (vcConfig != null) {
                final VoteCountData vcData = participant.getVoteCountData();
                final long groundTruth = vcData.getUniqueVoterCount();
                final long approximateCount = vcData.getTotalVoteCount();
                // This is the average number of votes per unique voter. The divisor is at least 1,
                // so a participant with no voters gets its total count instead of a division by
                // zero.
                final float votes = (float) approximateCount / Math.max(groundTruth, 1L);
                // Example: 40 votes from 10 voters give 4.0; with maxPerParticipant 5 and
                // maxRating 5 the bar shows 4 / 5 * 5 = 4.0.
                final float score = votes / vcConfig.getMaxPerParticipant() * vcConfig.getMaxRating();
                voteRatingBar.setRating(score);
                voteScoreLabel.setText(String.format("%.1f", score));

                BelsatroUtil.text(voterCountLabel).formatNumber(groundTruth);
                // Hidden votes show the hidden marker. Otherwise, when all ratings are required,
                // the marker is hidden and eligibility is checked; in any other case its
                // visibility is left as it was.
                if (contestData.isVotesHidden()) {
                    votesHiddenView.setVisibility(View.VISIBLE);
                } else if (vcConfig.isAllRatingsRequired()) {
                    votesHiddenView.setVisibility(View.GONE);
                    VoteService.getInstance().checkEligibility(contestData, new ResultCallbacks(this, 6));
                }
            }
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing both fields after removal keeps a later registerVoteListener from removing the
        // same listener again.
        if (listenedContest != null && listenedParticipant != null) {
            VoteService.getInstance().removeListener(listenedContest.getKey(), listenedParticipant.getKey(), voteCountListener);
            listenedContest = null;
            listenedParticipant = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Adds back the listener removed in onPause, using whichever contest and participant are
        // current now.
        if (contestData != null && participant != null) {
            registerVoteListener();
        }
    }

}
