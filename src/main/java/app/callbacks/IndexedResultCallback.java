package app.callbacks;

import android.view.animation.AccelerateDecelerateInterpolator;

import app.contest.voting.ContestFragment;
import app.shop3.ShopFragment;
import app.ui.util.ResultCallback;

/**
 * Result callback of a screen; kind picks what the screen does with the result.
 */
public final class IndexedResultCallback implements ResultCallback {

    public final Object target;
    public final int kind;

    public IndexedResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(Object obj) {
        switch (kind) {
            case 3: {
                // The ordering votes are saved: the sheet slides in, the reverse of what back
                // does in handleBackPressed.
                ContestFragment fragment = (ContestFragment) target;
                // translationY 0 is the sheet's unshifted position; the slide takes 400 ms, easing
                // in and out.
                fragment.sheet.animate()
                        .translationY(0.0F)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(400L)
                        .start();
                // Set at once, before the 400 ms animation ends.
                fragment.sheetVisible = true;
                return;
            }
            case 12:
                // The shop's button loads the shop again.
                ((ShopFragment) target).refresh();
                return;
            default:
                // Any kind but 3 and 12 throws, so a new kind needs its own case.
                throw new IllegalStateException("IndexedResultCallback kind " + kind);
        }
    }
}
