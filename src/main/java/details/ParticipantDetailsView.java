package details;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/** A view that shows one participant, loaded under the given key. */
public interface ParticipantDetailsView {
    /**
     * The key is passed through as the caller gives it.
     */
    void setParticipant(BelsatroParticipantData participant, String key);
}
