package app.archive;

import app.auth.ui.ContentClickListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/**
 * Opens the participant screen of a contest's participant.
 */
public final class ParticipantNavigator {

    /**
     * No instances; only the static openParticipant is used.
     */
    private ParticipantNavigator() {
    }

    public static void openParticipant(BelsatroContestData contest, BelsatroParticipantData participant) {
        ContentClickListener listener = new ContentClickListener();
        // The participant keys go first, so the screen type stays "participant".
        listener.bindParticipant(participant);
        // Without a contest the contest type key is left out of the arguments, and the screen
        // still opens.
        if (contest != null) {
            listener.args.putString("intent_contest_type", contest.getContestType());
        }
        listener.open();
    }
}
