package voting;

import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

/** A card of the inline voting grid. */
public class GridItemHolder extends ItemHolder {
    /**
     * Adds nothing to ItemHolder; the subtype only marks grid cards.
     */
    public GridItemHolder(BelsatroParticipantView participantView) {
        super(participantView);
    }
}
