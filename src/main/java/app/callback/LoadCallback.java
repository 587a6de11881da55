package app.callback;

import android.os.Bundle;

import app.contest.rating.ContestRatingFragment;
import app.contest.vote.ContestDataListener2;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.List;

/**
 * Contest data of the rating screen (kind 19): the pager gets the participants and opens at the
 * participant named in the screen's arguments, else stays where it is.
 */
public final class LoadCallback implements ContestDataListener2 {
    public final int kind;
    public final ContestRatingFragment fragment;
    public final Bundle args;

    public LoadCallback(int kind, ContestRatingFragment fragment, Bundle args) {
        this.kind = kind;
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onParticipantsChanged(BelsatroContestData contest, List participants) {
        ContestRatingFragment fragment = this.fragment;
        fragment.contestData = contest;
        if (fragment.adapter == null) {
            return;
        }
        fragment.adapter.setItems(contest, (List<BelsatroParticipantData>) participants);
        int position = fragment.pager.getCurrentItem();
        String participantKey = this.args != null ? this.args.getString("intent_participant_key") : null;
        if (fragment.participantKey == null && participantKey != null) {
            for (int i = 0; i < fragment.adapter.items.size(); i++) {
                if (participantKey.equals(fragment.adapter.items.get(i).getKey())) {
                    position = i;
                    fragment.pager.setCurrentItem(i, false);
                    break;
                }
            }
        }
        fragment.selectParticipant(position);
    }
}
