/*
 * Returns a display title from a DataHolder. Mode 0 takes the participant's title and any other
 * mode takes the contest's title. A fixed fallback word ensures the result is never null.
 */
package app.contest;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import state.DataHolder;

public final class TitleTextProvider implements TextProvider {

    public final int mode;
    public final DataHolder contestHolder;

    public TitleTextProvider(DataHolder holder, int mode) {
        this.mode = mode;
        this.contestHolder = holder;
    }

    @Override
    public String get() {
        String s = null;
        DataHolder holder = contestHolder;
        switch(mode) {
            case 0: {
                BelsatroParticipantData p = (BelsatroParticipantData) holder.participant;
                if (p != null) {
                    s = p.getTitle();
                }
                // Covers both a missing participant and a participant whose title is null.
                if(s == null) {
                    s = "participant"; // fallback
                }
                break;
            }
            default: {
                BelsatroContestData p = (BelsatroContestData) holder.contest;
                if (p != null) {
                    s = p.getTitle();
                }
                // The same fallback rule applies to a missing contest or a contest title that is
                // null.
                if(s == null) {
                    s = "title"; // fallback
                }
                break;
            }
        }
        return s;
    }

}
