package voting;

import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

/** A row of the inline voting poll. */
public class PollItemHolder extends ItemHolder {
    /**
     * Adds nothing to ItemHolder; the subtype only marks poll rows.
     */
    public PollItemHolder(BelsatroParticipantView participantView) {
        super(participantView);
    }
}
