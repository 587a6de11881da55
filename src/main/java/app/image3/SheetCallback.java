/*
 * Bottom sheet callback shared by several screens, with its behaviour chosen by index. Only
 * onSlide acts, and only for index 1.
 */
package app.image3;

import android.view.View;

import app.auth.ui.ContentFragment;
import app.contest.rating.ContestRatingFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final int index;
    public final ContentFragment fragment;

    public SheetCallback(ContentFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
    }

    // The rating screen (index 1) moves its title and header with the sheet.
    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        // Index 1 requires a ContestRatingFragment, or the cast throws ClassCastException. Other
        // indexes, such as 0 from the image screen, ignore slides.
        if (index == 1) {
            ((ContestRatingFragment) fragment).applySlideOffset(slideOffset);
        }
    }
}
