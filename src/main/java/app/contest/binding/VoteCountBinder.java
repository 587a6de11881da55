package app.contest.binding;

import android.text.TextUtils;
import android.view.View;

import app.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

/**
 * Binds the participant's own free and paid vote counts to star views.
 * Animates a star when its count grows for the same participant and shows the video indicator when the participant has a video.
 */
public final class VoteCountBinder implements ParticipantBinder {

    public final BelsatroVoteCountStar paidStars;
    public final BelsatroVoteCountStar freeStars;

    /**
     * State from the previous bind. It separates a count that grew for the same participant from a
     * view being rebound to a different participant.
     */
    public int lastPaidCount;
    public int lastFreeCount;
    public String lastParticipantKey;
    public View videoIndicator;

    public VoteCountBinder(BelsatroVoteCountStar freeStars, BelsatroVoteCountStar paidStars) {
        this.freeStars = freeStars;
        this.paidStars = paidStars;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        BelsatroMyVotes myVotes = participant.getVoteCountData().getMyVotes();

        int freeVotes = myVotes.getFreeCount();
        int paidVotes = myVotes.getPaidCount();

        if (freeStars != null) {
            // Animate only when the same participant's count grew. On the first bind, with a null
            // key, or on a different participant, the new count shows without animation.
            if (TextUtils.equals(lastParticipantKey, participant.getKey()) && lastFreeCount < freeVotes)
                VoteService.animateStar(freeStars, null);

            // A count of zero hides the star instead of showing "0".
            if (freeVotes > 0) {
                freeStars.setText(String.valueOf(freeVotes));
                freeStars.setVisibility(View.VISIBLE);
            } else {
                freeStars.setVisibility(View.GONE);
            }
        }

        if (paidStars != null) {
            if (TextUtils.equals(lastParticipantKey, participant.getKey()) && lastPaidCount < paidVotes)
                VoteService.animateStar(paidStars, null);

            if (paidVotes > 0) {
                paidStars.setText(String.valueOf(paidVotes));
                paidStars.setVisibility(View.VISIBLE);
            } else {
                paidStars.setVisibility(View.GONE);
            }
        }

        // Recorded only after both comparisons, so they always see the previous bind's values.
        lastParticipantKey = participant.getKey();
        lastFreeCount = freeVotes;
        lastPaidCount = paidVotes;

        // videoIndicator is not set by the constructor and no skin assigns it (none has such a
        // view), so it is only updated when a caller has set it.
        if (videoIndicator != null) videoIndicator.setVisibility(participant.getVideo() != null ? View.VISIBLE : View.GONE);
    }


    @Override
    public void applyStyle(StyleUtilEngine engine) {
        // No additional style application needed.
    }
}
