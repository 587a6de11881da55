package app.auth.ui;

import android.view.View;

import app.contest.ui5.ContestFragment;
import app.ui.util.ResultCallback;

/**
 * Result callback of a screen action; caseId picks what happens with the result.
 */
public final class IndexedCallback implements ResultCallback {

    public final int caseId;
    public final Object receiver;
    public final Object argument;

    public IndexedCallback(int caseId, Object receiver, Object argument) {
        this.caseId = caseId;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public void onResult(Object obj) {
        // Only case 2 is handled; any other caseId throws, so a new case needs its own branch.
        switch (caseId) {
            case 2: {
                // The contest ratings were handed to the vote service: the lists and the vote
                // button locked by the click are released, and a submitted contest is read again.
                ContestFragment fragment = (ContestFragment) receiver;
                // The loading state is cleared first; each list is re-enabled only if its view
                // exists.
                fragment.setActionLoading(false);
                if (fragment.participantList != null) {
                    fragment.participantList.setEnabled(true);
                }
                if (fragment.participantWidget != null) {
                    fragment.participantWidget.setEnabled(true);
                }
                ((View) argument).setEnabled(true);
                // Only a TRUE result reloads; false or null leaves the contest as shown.
                if (Boolean.TRUE.equals(obj)) {
                    fragment.reloadContestData();
                }
                return;
            }
            default:
                throw new IllegalStateException("IndexedCallback case " + caseId);
        }
    }
}
