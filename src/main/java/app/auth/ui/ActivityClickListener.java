/*
 * Routes a view click to one of several screen-activity actions, chosen by the integer code fixed
 * at construction: 0 confirms, 1 toggles drawer 3, 2 and 4 hide the overlay, 3 flips it, and any
 * other code cancels.
 */
package app.auth.ui;

import android.view.View;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

public final class ActivityClickListener implements View.OnClickListener {

    public final int action;
    public final BelsatroScreenActivity activity;

    public ActivityClickListener(final BelsatroScreenActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                activity.onOkClick(v);
                break;
            case 1:
                if (activity.drawerLayout.isDrawerOpen(3)) {
                    activity.drawerLayout.closeDrawer(3);
                } else {
                    activity.drawerLayout.openDrawer(3);
                }
                break;
            case 2:
            case 4:
                activity.setOverlayVisible(false);
                break;
            case 3:
                // Reads the activity's current overlay flag and passes its inverse, so repeated
                // clicks alternate.
                activity.setOverlayVisible(!activity.overlayVisible);
                break;
            // Any code outside 0 to 4, negatives included, lands here and cancels.
            default:
                activity.onCancelClick(v);
        }
    }
}
