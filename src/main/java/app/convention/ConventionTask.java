package app.convention;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.core.StateHolder;

/**
 * The extra tasks to be performed for the convention item rendering.
 */
public final class ConventionTask implements Runnable {


    public final int action;
    public final BelsatroConventionView view;


    public ConventionTask(final BelsatroConventionView _view, final int _action) {

        action = _action;
        view = _view;
    }


    @Override
    public void run() {

        switch (action) {

            case 0:
                // Actions 0 to 3 are fixed codes; any other value falls to the height sync in the
                // default branch.
                view.checkLoadingState();
                break;

            case 1:
                // Update the indicator.
                view.updateTimeIndicator();
                break;

            // Immediately update and scroll to now.
            case 2:
                // Update the visible items.
                view.updateVisibleItems(null);

                // Align the header with the timeline scroll.
                view.headerScroll.scrollTo(view.timelineScroll.getScrollX(), 0);
                break;


            case 3:
                // Position the header to new scrolling.
                view.headerScroll.scrollTo(view.timelineScroll.getScrollX(), 0);
                view.updateVisibleItems(null);
                break;


            default:
                // Match the time indicator height to the measured venue rows.
                final int eventsHeight = view.venueRows.getMeasuredHeight();
                // A height of 0 means the rows have not been measured yet, so setting it would
                // collapse the indicator.
                if (eventsHeight > 0) {

                    BelsatroUtil.view(view.timeIndicator).setViewHeight(eventsHeight);


                } else {

                    // Retry later, once the rows have been measured.
                    StateHolder.postDelayed(new ConventionTask(view, 4), 200L);
                }
                break;
        }
    }


}
