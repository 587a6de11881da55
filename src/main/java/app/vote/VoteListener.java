/*
 * Receives vote changes with the contest, the participant and an integer value; VoteService keeps
 * implementations in sets per participant or contest key.
 */
package app.vote;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public interface VoteListener {
    void onVoteChanged(BelsatroContestData belsatroContestData, BelsatroParticipantData belsatroParticipantData, int i);
}
