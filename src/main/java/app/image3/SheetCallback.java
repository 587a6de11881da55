package app.image3;

import app.auth.ui.ContentFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Carries the owning fragment and an index. The fragment registers it with index 0.
 */
public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final int index;
    public final ContentFragment fragment;

    public SheetCallback(ContentFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
}
