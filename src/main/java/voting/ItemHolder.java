package voting;

import android.view.View;

import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

/** A participant card of an inline voting view and the key of the participant it shows. */
public class ItemHolder {
    public final View itemView;
    public final BelsatroParticipantView participantView;
    /**
     * Null until the participant is assigned.
     */
    public String participantKey;

    public ItemHolder(BelsatroParticipantView participantView) {
        // The participant view is itself the item view.
        this.itemView = participantView;
        this.participantView = participantView;
    }
}
