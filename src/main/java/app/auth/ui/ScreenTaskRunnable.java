/*
 * Runs one task on a BelsatroScreenActivity chosen by actionType: 2 starts the content phase, 1
 * finishes the activity, 0 toggles the keyboard, and any other code runs the notification
 * permission flow. That flow keeps two timestamps on the activity's notificationPrefs, mirrored
 * into preferences under c-pref-notification-1 and c-pref-notification-2. With them it asks at
 * most twice, gating the second ask with a 7-day check on the first stamp.
 */
package app.auth.ui;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.KeyboardHelper;
import com.belsatro.sdk.util.engine.SimpleTextUtilEngine;

import belsatro.sdk.core.BelsatroSdk;
import androidx.activity.result.ActivityResultLauncher;
import logging.Logger2;
import app.notify.DeferredException;

import java.util.concurrent.TimeUnit;

public final class ScreenTaskRunnable implements Runnable {

    static final int TASK_TYPE_DELAY_START_CONTENT_PHASE_3 = 2;
    static final int TASK_TYPE_FINISH_ACTIVITY = 1;

    public final int actionType;
    public final BelsatroScreenActivity activity;

    public ScreenTaskRunnable(BelsatroScreenActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = actionType;
        BelsatroScreenActivity activity = this.activity;
        switch (type) {
            case TASK_TYPE_DELAY_START_CONTENT_PHASE_3:
                activity.startContentPhase();
                break;
            case TASK_TYPE_FINISH_ACTIVITY:
                activity.finish();
                break;
            default:
                DeferredException deferredException = activity.notificationPrefs;
                // Only Android 13 and later have POST_NOTIFICATIONS as a runtime permission; on
                // older versions this code does nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Already has permission! 1st and 2nd timestamps? Good!
                        Logger2.info("C-NPHelper", "Permission granted");
                        // Each run with the permission granted sets both stamps to now, so if it
                        // is later revoked the both-stamps branch blocks any further ask.
                        deferredException.timeoutMillis = BelsatroUtil.time().getMsNow();
                        deferredException.deadlineMillis = BelsatroUtil.time().getMsNow();
                        BelsatroSdk.instance.preferences.putLong("c-pref-notification-1", deferredException.timeoutMillis);
                        BelsatroSdk.instance.preferences.putLong("c-pref-notification-2", deferredException.deadlineMillis);
                    } else if (deferredException.timeoutMillis > 0 && deferredException.deadlineMillis > 0) {
                        Logger2.warn("C-NPHelper", "No need to ask third time");
                    } else if (deferredException.timeoutMillis > 0
                            && !BelsatroUtil.time().shouldUpdate("C-NPHelper", deferredException.timeoutMillis, TimeUnit.DAYS.toMillis(7))) {
                        // Reached when only the first stamp exists and shouldUpdate reports that 7
                        // days have not passed since it.
                        Logger2.log("C-NPHelper", "Not asking 2nd time yet", 0, false);
                    } else {
                        // Example: on day 0 with no stamps, the first stamp is written and the
                        // request launched. A run on day 3 waits. If shouldUpdate then reports the
                        // 7 days passed on day 8, the second stamp is written and it asks again,
                        // after which both stamps block further asks.
                        Logger2.log("C-NPHelper", "Request permission", 0, false);
                        if (deferredException.timeoutMillis <= 0) {
                            deferredException.timeoutMillis = BelsatroUtil.time().getMsNow();
                            BelsatroSdk.instance.preferences.putLong("c-pref-notification-1", deferredException.timeoutMillis);
                        } else if (deferredException.deadlineMillis <= 0) {
                            deferredException.deadlineMillis = BelsatroUtil.time().getMsNow();
                            BelsatroSdk.instance.preferences.putLong("c-pref-notification-2", deferredException.deadlineMillis);
                        }
                        try {
                            // pendingException must hold a registered ActivityResultLauncher; a
                            // failed cast or launch is only logged, and the stamp written above
                            // stays, counting as an ask.
                            ActivityResultLauncher launcher = (ActivityResultLauncher) deferredException.pendingException;
                            launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        } catch (Exception e) {
                            Logger2.error("C-NPHelper", "Unable to request permission to POST_NOTIFICATIONS");
                        }
                    }
                }
                break;
            case 0:
                // Code 0 is matched by its own case even though it comes after default.
                SimpleTextUtilEngine engine = BelsatroUtil.text();
                KeyboardHelper.toggleKeyboard(engine, activity);
                break;
        }
    }
}
