package app.contest.binding;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

/**
 * Abstraction for binding participant data to a view.
 * Implementations encapsulate logic for data binding and styling.
 */
public interface ParticipantBinder {
    /**
     * Binds the participant of the given contest to the view.
     *
     * @param contestData The current contest data
     * @param participant   The participant data
     */
    void bind(BelsatroContestData contestData, BelsatroParticipantData participant);

    /**
     * Applies the given style to the view.
     *
     * @param styleEngine Style engine instance
     */
    void applyStyle(StyleUtilEngine styleEngine);
}
