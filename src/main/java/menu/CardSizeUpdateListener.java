package menu;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies an animated int size to a highlight card: mode 0 sets its height, mode 1 its width.
 */
public final class CardSizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View card;
    public final int mode;

    public CardSizeUpdateListener(View card, int mode) {
        this.card = card;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = card.getLayoutParams();
        if (mode == 0) {
            // The animator must produce Integer values. A float animator throws ClassCastException
            // here.
            params.height = (Integer) animation.getAnimatedValue();
        } else {
            params.width = (Integer) animation.getAnimatedValue();
        }
        // Setting the params again makes the view request layout, so the new size takes effect.
        card.setLayoutParams(params);
    }
}
