/*
 * Handles the vote layout's buttons by kind: kind 0 returns to the first index and rebinds, while
 * the others fling the front card and then hand off to VoteAnimationRunnable kinds 3, 4 or 5. Each
 * fling doubles the animator's duration, and nothing animates when q0 is set on the front card
 * after c().
 */
package app.contest.vote;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;

public final class VoteButtonClickListener2 implements View.OnClickListener {

	public final int kind;
	public final ContestVoteLayout layout;

	public VoteButtonClickListener2(ContestVoteLayout layout, int option) {
		this.kind = option;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		ViewPropertyAnimator animator;
		int option = this.kind;
		ContestVoteLayout layout = this.layout;
		switch (option) {
			case 0: {
				layout.currentIndex = 0;
				layout.bindContest();
				break;
			}
		

		case 1: {
				layout.frontParticipant.c();
				SwipeVoteParticipantContainer frontParticipant = layout.frontParticipant;
				if (frontParticipant.q0) {
					break;
				}

				// Vote flings right and down with a 7.5 degree tilt; for a 400 by 600 card that is
				// x +200 and y +150, and a 300 ms animation becomes 600 ms.
				animator = frontParticipant.getVoteAnimator();
				animator.setDuration(animator.getDuration() * 2).
				translationX(((float) layout.frontParticipant.getWidth()) / 2.0F).
				translationY(((float) layout.frontParticipant.getHeight()) / 4.0F).rotation(7.5F).
				withEndAction(new VoteAnimationRunnable(layout, 3)).start();
				break;
			}
		

		case 2: {
				layout.frontParticipant.c();
				SwipeVoteParticipantContainer frontParticipant = layout.frontParticipant;
				if (frontParticipant.q0) {
					break;
				}

				// Nope mirrors the vote fling: x -200 and y +150 for the same card, tilted -7.5
				// degrees.
				animator = frontParticipant.getNopeAnimator();
				animator.setDuration(animator.getDuration() * 2).
				translationX(((float) (-layout.frontParticipant.getWidth())) / 2.0F).
				translationY(((float) layout.frontParticipant.getHeight()) / 4.0F).rotation(-7.5F).
				withEndAction(new VoteAnimationRunnable(layout, 4)).start();
				break;
			}
		

		default: {
				layout.frontParticipant.c();
				SwipeVoteParticipantContainer frontParticipant = layout.frontParticipant;
				if (frontParticipant.q0) {
					break;
				}

				// Star moves straight up by one and a half heights: 600 + 300 = 900 pixels for a
				// 600 tall card.
				animator = frontParticipant.getStarVoteAnimator();
				animator.setDuration(animator.getDuration() * 2).
				translationX(0.0F).
				translationY((-((float) layout.frontParticipant.getHeight())) - (((float) layout.frontParticipant.getHeight()) / 2.0F)).rotation(0.0F).
				withEndAction(new VoteAnimationRunnable(layout, 5)).start();
				break;
			}
		}
	}
}
