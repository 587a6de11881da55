package swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;

/**
 * Animation listener of a swipe card, picked by kind: 0 the return animation puts the card back
 * in place when it ends; 1 the card takes no input while it is animated.
 */
public final class ContainerAnimatorListener extends AnimatorListenerAdapter {
    public final SwipeVoteParticipantContainer container;
    public final int kind;

    public ContainerAnimatorListener(SwipeVoteParticipantContainer container, int kind) {
        this.container = container;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Only kind 1 disables input at the start; kind 0 changes nothing then.
        if (this.kind == 1) {
            this.container.setEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Every kind other than 0 re-enables the card at the end, pairing with the disable at the
        // start.
        if (this.kind == 0) {
            this.container.resetAnimations();
        } else {
            // onAnimationEnd also follows a cancel, so the card is not left disabled.
            this.container.setEnabled(true);
        }
    }
}
