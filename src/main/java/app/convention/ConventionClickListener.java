/*
 * Handles clicks on the convention screen's controls, and the mode given at construction picks the
 * action on the BelsatroConventionView. Mode 0 switches between list and timeline, 1 and 2 pass
 * the clicked view to selectOrder, 3 and 6 toggle favourites-only, 4 toggles search and 5 toggles
 * the notification card. Any other mode hides the notification settings.
 */
package app.convention;

import android.view.View;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;

import belsatro.sdk.core.BelsatroSdk;

public final class ConventionClickListener implements View.OnClickListener {
    public final int mode;
    public final BelsatroConventionView conventionView;

    public ConventionClickListener(BelsatroConventionView conventionView, int mode) {
        this.mode = mode;
        this.conventionView = conventionView;
    }

    @Override
    public final void onClick(View v) {
        BelsatroConventionView view = conventionView;
        switch (mode) {
            case 0:
                // The list is chosen exactly when it is not visible now, so each click flips the
                // mode. The choice is saved to preferences before the view switches.
                boolean isList = view.listView.getVisibility() != View.VISIBLE;
                view.hasScrolledToNow = false;

                BelsatroSdk.instance.preferences.putBoolean("belsatro_preference_convention_is_list", isList);
                view.setListVisible(isList);
                // Only the newly shown mode is loaded, and checkLoadingState runs after either
                // branch.
                if (isList) {
                    view.loadListTimeslots();
                } else {
                    view.loadTimeline();
                }

                view.checkLoadingState();
                return;

            default:
                view.showNotificationSettings(false);
                break;
            case 5:
                boolean infoCardVisible = view.notificationCard.getVisibility() != View.VISIBLE;
                view.showNotificationSettings(infoCardVisible);
                break;
            case 4:
                view.setSearchVisible(view.searchView.getVisibility() != View.VISIBLE);
                break;
            case 3:
            case 6:
                BelsatroConventionView.toggleFavouritesOnly(view);
                break;
            case 2:
                view.selectOrder(v);
                break;
            case 1:
                view.selectOrder(v);
                break;
        }
    }
}
