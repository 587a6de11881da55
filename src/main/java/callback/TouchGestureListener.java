package callback;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;

/** Gestures on a rating bar (kind 1): a single tap is the bar's click. */
public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final BelsatroRatingBar ratingBar;
    public final int kind;

    public TouchGestureListener(BelsatroRatingBar ratingBar, int kind) {
        this.ratingBar = ratingBar;
        this.kind = kind;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Without a click listener the tap is not consumed, so other gesture handling still sees
        // it.
        if (this.ratingBar.clickListener != null) {
            this.ratingBar.clickListener.onClick(this.ratingBar);
            return true;
        }
        return false;
    }
}
