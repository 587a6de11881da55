package app.contest.rating;

import app.panel.ContentPanel;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * Supplies the panels a rating screen shows for the current participant; a getter may return null
 * when that panel is absent.
 */
public interface ParticipantPanelProvider {

    ContentPanel getRatingPanel();

    ContentPanel getInfoPanel();

    void updateParticipant(BelsatroContestData content, BelsatroParticipantData participant, int position);

    ContentPanel getExtraPanel();
}
