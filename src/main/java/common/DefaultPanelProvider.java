package common;

import androidx.fragment.app.Fragment;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.contest.rating.ParticipantPanelProvider;

/** The panels of a contest without a rating config: none, so the rating screen shows only the participants. */
public final class DefaultPanelProvider implements ParticipantPanelProvider {
    public final int kind;
    public final int flags;

    public DefaultPanelProvider(int kind, int flags) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public Fragment getRatingPanel() {
        // Every panel getter returns null, and callers must treat null as no panel to show.
        return null;
    }

    @Override
    public Fragment getInfoPanel() {
        return null;
    }

    /**
     * Does nothing, as there is no panel to refresh for a participant.
     */
    @Override
    public void updateParticipant(BelsatroContestData content, BelsatroParticipantData participant, int position) {
    }

    @Override
    public Fragment getExtraPanel() {
        return null;
    }
}
