/*
 * Supplies two panels for the rating screen: a ContestRatingFragment2 as the rating panel and a
 * ParticipantRatingFragment as the extra panel, with no info panel. Both are created with the
 * holder, so the same instances are returned on every call.
 */
package app.contest.rating;

import androidx.fragment.app.Fragment;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import appkey.ResultCallbacks;

public final class RatingPanelsHolder implements ParticipantPanelProvider {

    public final ParticipantRatingFragment ratingFragment = new ParticipantRatingFragment();
    public final ContestRatingFragment2 summaryFragment = new ContestRatingFragment2();

    public RatingPanelsHolder() {
        summaryFragment.resultCallback = new ResultCallbacks(this, 7);
    }

    @Override
    public final Fragment getRatingPanel() {
        return summaryFragment;
    }

    @Override
    public final Fragment getInfoPanel() {
        return null;
    }

    @Override
    public final void updateParticipant(BelsatroContestData content, BelsatroParticipantData participant, int position) {
        ParticipantRatingFragment ratingFragment = this.ratingFragment;
        ratingFragment.participantIndex = position;
        ratingFragment.contestData = content;
        ratingFragment.participant = participant;
        ratingFragment.notifyReady();

        ContestRatingFragment2 summaryFragment = this.summaryFragment;
        summaryFragment.contest = content;
        summaryFragment.participant = participant;
        summaryFragment.notifyReady();
    }

    @Override
    public final Fragment getExtraPanel() {
        return ratingFragment;
    }

}
