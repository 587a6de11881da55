/*
 * Subclasses RemoveParticipationRequest for one contest key. When onFinished reports true, the
 * fragment reloads its contest data; false leaves the fragment unchanged.
 */
package app.contest.ui5;

import contest.RemoveParticipationRequest;

public final class ContestRefreshListener extends RemoveParticipationRequest {

    public final ContestFragment fragment;

    public ContestRefreshListener(ContestFragment fragment, String contestKey) {
        super(contestKey);
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean result) {
        if(result) {
            fragment.reloadContestData();
        }
    }
}
