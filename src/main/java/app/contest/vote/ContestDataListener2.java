/*
 * Callback interface that receives a contest together with its participant list when participants
 * change.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.List;

public interface ContestDataListener2 {
    void onParticipantsChanged(BelsatroContestData contestData, List<BelsatroParticipantData> list);
}
