/*
 * Runs one follow-up step on a ContestVoteLayout chosen by kind, often as an animation end action.
 * Kind 0 removes votes for the current participant and advances, kind 1 only advances, kind 2
 * reads the current participant asynchronously and plays the return animation, and kinds 3, 4 and
 * others start the vote, nope or star animators after 100 ms.
 */
package app.contest.vote;

import android.animation.Animator;

import app.contest.rating.VoteUpdateListener;
import app.vote.VoteService;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

public final class VoteAnimationRunnable implements Runnable {

	public final int kind;
	public final ContestVoteLayout layout;

	public VoteAnimationRunnable(ContestVoteLayout layout, int option) {
		this.kind = option;
		this.layout = layout;
	}

	@Override
	public void run() {
		int option = this.kind;
		ContestVoteLayout layout = this.layout;
		switch (option) {
			case 0: {
				if (layout.contest != null) {
					VoteService.getInstance().removeVotes(layout.contest.getKey(), layout.currentParticipantKey, new VoteUpdateListener(layout, 2), false);
					// The position advances as soon as removal is requested, without waiting for
					// the VoteUpdateListener.
					layout.position += 1;
					layout.bindContest();
					break;
				}
				break;
			}
		

		case 1: {
				layout.position += 1;
				layout.bindContest();
				break;
			}
		

		case 2: {
				if (layout.getContext() != null) {
					BelsatroRealmHelper.read(new ContestDataCallback(layout, 2)).onResult(new ContestDataCallback(layout, 3)).runTransactionAsync();
					Animator animator = layout.frontContainer.getReturnAnimator();
					if (animator != null) {
						animator.start();
					}
				}
				break;
			}
		

		case 3: {
				layout.frontContainer.getVoteAnimator().setStartDelay(100).withEndAction(layout.choiceListener).start();
				break;
			}
		

		case 4: {
				layout.frontContainer.getNopeAnimator().setStartDelay(100).withEndAction(layout.nopeListener).start();
				break;
			}
		

		default: {
				layout.frontContainer.getStarVoteAnimator().setStartDelay(100).withEndAction(layout.starVoteListener).start();
			}
		}
	}
}
