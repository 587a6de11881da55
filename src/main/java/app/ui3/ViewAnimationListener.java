/*
 * Finishes action bar container animations for a DecorActionBar. Index 0 handles the end of a
 * hiding animation: it resets translations, hides the container, drops the current animation, ends
 * any deferred action mode and asks for insets to be reapplied. Any other index only drops the
 * current animation and requests a new layout.
 */
package app.ui3;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;


import app.actionmode.ModeCallback;
import androidx.core.view.ViewCompat;
import app.support.ViewAnimatorListenerAdapter;

public final class ViewAnimationListener extends ViewAnimatorListenerAdapter {

    public final int index;
    public final DecorActionBar host;

    public ViewAnimationListener(DecorActionBar host, int param) {
        this.index = param;
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(View view) {
        switch (index) {
            case 0:
                DecorActionBar bar = host;
                // Translations are reset only when content animations are enabled and a content
                // view exists.
                if (bar.contentAnimationsEnabled) {
                    View contentView = bar.contentView;
                    if (contentView != null) {
                        contentView.setTranslationY(0.0f);
                        bar.container.setTranslationY(0.0f);
                    }
                }
                bar.container.setVisibility(8);
                bar.container.setTransitioning(false);
                bar.currentAnimation = null;
                ModeCallback listener = bar.deferredModeCallback;
                // A deferred action mode is destroyed only once the container is hidden, and both
                // deferred fields are then cleared so the same mode is not destroyed twice.
                if (listener != null) {
                    listener.onDestroyActionMode(bar.deferredMode);
                    bar.deferredMode = null;
                    bar.deferredModeCallback = null;
                }
                ActionBarOverlayLayout actionBarOverlayLayout = bar.overlayLayout;
                if (actionBarOverlayLayout != null) {
                    // Reapplying insets lets the overlay layout account for the hidden container.
                    ViewCompat.requestApplyInsets(actionBarOverlayLayout);
                    return;
                }
                return;
            default:
                host.currentAnimation = null;
                host.container.requestLayout();
                return;
        }
    }
}
