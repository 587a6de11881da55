package swipe;

import android.view.ViewPropertyAnimator;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;

/**
 * Start action of a swipe card animation, picked by kind: 0 a vote shows the vote stamp, 1 a star
 * vote fades the content out, 2 a skip shows the nope stamp; stamps fade in over the animation.
 */
public final class ActionRunnable implements Runnable {
    public final SwipeVoteParticipantContainer container;
    public final ViewPropertyAnimator animator;
    public final int kind;

    public ActionRunnable(SwipeVoteParticipantContainer container, ViewPropertyAnimator animator, int kind) {
        this.container = container;
        this.animator = animator;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind other than 0 and 1 takes the skip branch.
        switch (this.kind) {
            case 0:
                // Uses the card animation's duration, so the stamp is fully shown when the card's
                // move ends.
                this.container.voteStamp.animate().alpha(1).setDuration(this.animator.getDuration());
                return;
            case 1:
                // A star vote shows no stamp and only fades the content out.
                this.container.fadeOutContent();
                return;
            default:
                this.container.nopeStamp.animate().alpha(1).setDuration(this.animator.getDuration());
        }
    }
}
