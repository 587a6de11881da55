package app.contest.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.DataCallback;

import java.util.List;

/**
 * Load results of a {@link ContestVoteLayout}, picked by kind. Kind 1: the current participant read
 * again from the database is shown on the front card. Kind 4: the contest's participants arrived
 * and the current one is shown.
 */
public final class VoteLayoutCallback implements BelsatroRealmHelper.TransactionResultListener, DataCallback {
    public final ContestVoteLayout layout;
    public final int kind;

    public VoteLayoutCallback(ContestVoteLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onTransactionResult(Object result) {
        // Transaction results take the same path as loaded data.
        onData(result);
    }

    @Override
    public void onData(Object data) {
        // Kind 1 ignores a null result and keeps the current front card.
        if (this.kind == 1) {
            if (data != null) {
                this.layout.frontContainer.participant = (BelsatroParticipantData) data;
                this.layout.frontContainer.refreshView();
            }
            return;
        }
        // Every other kind takes data as the participant list and shows the current one. The cast
        // is unchecked.
        this.layout.participants = (List<BelsatroParticipantData>) data;
        this.layout.showCurrentParticipant();
    }
}
