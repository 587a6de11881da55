/*
 * Keeps the timeline header strip horizontally in step with the content: each scroll change moves
 * headerScroll to the same x (y stays 0) and passes that x to updateVisibleItems.
 */
package app.convention;

import android.view.View;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;

public final class ConventionScrollListener implements View.OnScrollChangeListener {
    public final BelsatroConventionView conventionView;

    public ConventionScrollListener(BelsatroConventionView conventionView) {
        this.conventionView = conventionView;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        BelsatroConventionView view = conventionView;
        view.headerScroll.scrollTo(scrollX, 0);
        view.updateVisibleItems(scrollX);
    }
}
