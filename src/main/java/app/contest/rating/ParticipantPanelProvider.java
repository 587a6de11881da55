/*
 * Declares what the rating screen asks of its participant panels: three fragments, plus a call
 * that pushes the current contest, participant and position.
 */
package app.contest.rating;

import androidx.fragment.app.Fragment;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public interface ParticipantPanelProvider {

    Fragment getRatingPanel();

    Fragment getInfoPanel();

    void updateParticipant(BelsatroContestData content, BelsatroParticipantData participant, int position);

    Fragment getExtraPanel();
}
