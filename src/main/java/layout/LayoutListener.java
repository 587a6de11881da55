package layout;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.belsatro.sdk.util.view.ad.BelsatroAdView;

import state.AdTitleState;

/** Follows layout changes of an ad's content: the ad counts as active while any part is on screen, and is tracked then. */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BelsatroAdView view;
    public final int kind;

    public LayoutListener(BelsatroAdView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        AdTitleState state = view.adTitleState;
        // isShown also checks the ancestors. getGlobalVisibleRect is false when no part is on
        // screen, and both must hold.
        state.active = view.isShown() && view.getGlobalVisibleRect(new Rect());
        if (state.active) {
            // Tracking runs on every layout pass while active, not only when active changes.
            state.track();
        }
    }
}
