package com.belsatro.sdk.util.view.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;

/**
 * Tracks one ad's lifecycle so "start" is logged once per ad key while visible, and click and
 * close events are only logged after that start.
 */
public class AdAnalytics {

    private String adKey;
    private BelsatroAnalytic closeAnalytic;
    private BelsatroAnalytic clickAnalytic;

    private boolean active;
    private boolean visible;
    private boolean shown;

    private static String getScreenName(Context context) {
        if (context == null)
            return null;

        if (context instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
            // Get found fragment
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.ViewIds.belsatro_screen_main_fragment);
            if (fragment != null) {
                return fragment.getClass().getSimpleName();
            }
        }
        return context.getClass().getSimpleName();
    }

    /**
     * Close and click events are built here with their start time set now, so they measure time
     * from when the ad was shown; they are null until the first show.
     */
    private void logShow() {
        if (!active)
            return;
        shown = true;
        BelsatroAnalytic.event("ad")
                .setAction("start")
                .addData("key", adKey)
                .log();
        closeAnalytic = BelsatroAnalytic.event("ad")
                .setAction("close")
                .addData("key", adKey)
                .setStartTimeNow().build();
        clickAnalytic = BelsatroAnalytic.event("ad")
                .setAction("click")
                .addData("key", adKey)
                .setStartTimeNow().build();
    }

    public void logAdLoad(String adKey, Context context) {
        // Only a different non-empty key counts as a new ad; reloading the same key keeps shown
        // and does not log a second start.
        boolean isNewAd = !TextUtils.isEmpty(adKey) && !TextUtils.equals(this.adKey, adKey);
        // Runs before the show check, so a new ad that arrives while visible is logged with the
        // new adKey and after active is updated.
        this.adKey = adKey;
        // An empty or null key turns tracking off, so later click, close and visibility calls log
        // nothing.
        active = !TextUtils.isEmpty(adKey);
        if (isNewAd) {
            // New ad loaded. Reset shown to enable showing on next notifyAdVisible
            shown = false;
            if (visible) {
                logShow();
            }
        }
    }

    public void logClick() {
        if (!active)
            return;
        // Relies on logShow having run; active can be true before any show, so nothing is logged
        // until then.
        if (!shown)
            return;
        clickAnalytic.log();
    }

    public void logClose() {
        if (!active)
            return;
        if (shown)
            closeAnalytic.log();
        // After closing, nothing more is logged until logAdLoad gets a non-empty key again.
        active = false;
    }

    public void notifyAdVisible(boolean visibility) {
        // Stored even when inactive, so a later logAdLoad can log the show right away if the view
        // is already visible.
        visible = visibility;
        if (!active)
            return;
        if (visibility && !shown)
            logShow();
    }
}
