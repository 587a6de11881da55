/*
 * Dispatches one ContestVoteLayout callback on its kind, acting as a loader data callback, a Realm
 * transaction and a transaction result listener. As a data callback, kind 0 stores the contest and
 * binds it, while any other kind stores the participant list and shows the current participant.
 * VoteAnimationRunnable pairs kind 2 as the transaction with kind 3 as the result listener: the
 * transaction looks up the participant for currentParticipantKey, and the result path opens that
 * participant as shop content.
 */
package app.contest.vote;

import app.auth.ui.ContentClickListener;
import app.contest.VoteCountNotifier;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.DataCallback;

import io.realm.Realm;

import java.util.List;

public final class ContestDataCallback implements DataCallback, BelsatroRealmHelper.TransactionResultListener, BelsatroRealmHelper.BelsatroTransaction {

	public final int kind;
	public final ContestVoteLayout layout;

	public ContestDataCallback(ContestVoteLayout layout, int option) {
		this.kind = option;
		this.layout = layout;
	}

	@Override
	public void onData(Object data) {
		int option = this.kind;
		ContestVoteLayout layout = this.layout;
		switch (option) {
			case 0: {
				layout.contest = (BelsatroContestData) data;
				layout.bindContest();
				break;
			}
		

		default: {
				layout.participants = (List) data;
				layout.showCurrentParticipant();
			}
		}
	}

	@Override
	public void onTransactionResult(Object result) {
		int option = this.kind;
		ContestVoteLayout layout = this.layout;
		switch (option) {
			case 1: {
				// Kind 1 treats the result as a flag: null or false hides the empty view with
				// INVISIBLE (4), keeping its space, and true shows it with VISIBLE (0).
				Boolean visible = (result != null)?(Boolean) result :null;
				if (visible == null || !visible.booleanValue()) {
					layout.emptyView.setVisibility(4);
					break;
				}

				layout.emptyView.setVisibility(0);
				break;
			}
		

		default: {
				BelsatroParticipantData participant = (result != null)?(BelsatroParticipantData) result :null;
				// A null participant opens nothing; otherwise layout.contest must already be set,
				// since its key and shop key go into the launch arguments.
				if (participant != null) {
					ContentClickListener contentClickListener = new ContentClickListener();
					contentClickListener.bindParticipant(participant);
					contentClickListener.setContestKey(layout.contest.getKey());
					String shopKey = layout.contest.getShopKey();
					contentClickListener.args.putString("intent_shop_key", shopKey);
					contentClickListener.contentType = "shop";
					contentClickListener.open();
				}
			}
		}
	}

	@Override
	public Object runTransaction(Realm realm) {
		BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, this.layout.currentParticipantKey);
		// Runs inside the Realm transaction and sets voteCountNotifier as a side effect, clearing it
		// when no participant matches currentParticipantKey.
		this.layout.voteCountNotifier = contestParticipant == null ? null : new VoteCountNotifier(contestParticipant);
		return contestParticipant;
	}
}
