package text;

import android.animation.ValueAnimator;

import app.contest.ui4.RatingParticipantView;

/**
 * Animator listener that applies the animated value to a view; kind 4: the animated colour of a
 * rating participant's "vote now" pulse goes to its no-rating text.
 */
public final class TextSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public TextSizeUpdater(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * The animator must produce Integer colours, as ArgbEvaluator does; other values make the cast
     * throw.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Every other kind ignores updates.
        if (kind == 4) {
            ((RatingParticipantView) target).noRatingView.setTextColor((Integer) animation.getAnimatedValue());
        }
    }
}
