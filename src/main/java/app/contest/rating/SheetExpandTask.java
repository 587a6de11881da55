/*
 * Holds deferred sheet work queued by ContestRatingFragment. Type 1 chooses the initial sheet
 * state once, and types 0 and 2, like any other type, rerun updateSheetLayout.
 */
package app.contest.rating;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;

public final class SheetExpandTask implements Runnable {
    public final int type;
    public final ContestRatingFragment fragment;

    public SheetExpandTask(ContestRatingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int type = this.type;
        ContestRatingFragment contestRatingFragment = this.fragment;
        switch (type) {
            case 0: {
                int defaultState = ContestRatingFragment.DEFAULT_STATE;
                contestRatingFragment.updateSheetLayout();
                return;
            }
            case 1: {
                // Initial sheet state: expanded only for sub-rating contests shown with rating panels
                contestRatingFragment.autoScrollEnabled = false;
                boolean hasRatingPanels = contestRatingFragment.ratingPresenter instanceof RatingPanelsHolder;
                BelsatroContestData contestData = contestRatingFragment.contestData;
                if (contestData != null) {
                    BelsatroRatingConfig rating = contestData.getContestConfig().getRating();
                    if (rating != null && rating.hasSubRatings() && hasRatingPanels) {
                        // 3 is BottomSheetBehavior.STATE_EXPANDED; the header is translated as if
                        // the sheet had slid fully open, with slideOffset 1.
                        contestRatingFragment.sheetBehavior.setState(3);
                        contestRatingFragment.applySlideOffset(1.0f);
                        return;
                    }
                }
                // Every other case collapses the sheet (state 4, STATE_COLLAPSED) and resets the
                // translation. That includes a missing contest, a contest without sub-ratings and
                // a different panel provider.
                contestRatingFragment.sheetBehavior.setState(4);
                contestRatingFragment.applySlideOffset(0.0f);
                return;
            }
            default: {
                int defaultState = ContestRatingFragment.DEFAULT_STATE;
                contestRatingFragment.updateSheetLayout();
                return;
            }
        }
    }
}
