/*
 * Runs one splash start-up step, chosen by the step field. Step 2, or any unknown value, starts
 * the start consent request and registers its future as "consent". Step 0 moves to the next screen
 * once that consent future is absent or done. Step 1 waits until every registered task is done,
 * cancels the timeout, sends an app open analytics event and then moves on.
 */
package app.splash;

import app.core.StateHolder;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.ConsentSettingsData;
import com.belsatro.studio.splash.SplashActivity;

import app.vote.ActionDispatcher;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import data.loader.CacheFactory;

import logging.Logger2;

public final class SplashStep implements Runnable {
    public final int step;
    public final SplashActivity activity;

    public SplashStep(final SplashActivity theActivity, final int thestep) {
        step = thestep;
        activity = theActivity;
    }

    @Override
    public void run() {

        switch (step) {
            default:
            case 2: {
                ConsentSettingsData consentSettings = activity.consentSettings;
                if (consentSettings != null) {
                    BelsatroConsentData consentData = consentSettings.getStartConsent();

                    FutureTask<Object> futureTask = null;
                    // The new appDataTask is stored on the activity and then registered. Without a
                    // start consent or a request launcher, null is registered under "consent".
                    if (consentData != null && activity.requestLauncher != null) {
                        activity.appDataTask = new FutureTask<>(() -> null);
                        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroRealmRead) new ActionDispatcher(21, activity, consentData)).runTransactionAsync();
                        futureTask = activity.appDataTask;
                    }

                    activity.registerTask(futureTask, "consent");
                }
                break;

            }

            case 0: {
                Future<?> future = activity.taskMap.get("consent");

                // Move on only when there is no consent task or it has already finished.
                if (future == null || future.isDone() || future.isCancelled()) {
                    // Other registered tasks may still be pending here; they only cause a warning,
                    // not a wait.
                    if (!activity.allTasksDone()) {
                        activity.logWarning("not all tasks completed, proceeding to skip");
                    }
                    activity.navigateToNext();
                }
                break;
            }

            case 1: {
                // Returns without navigating while any task is pending, so this step has to run
                // again to finish the splash.
                if (!activity.allTasksDone()) {
                    activity.logDebug("Not all tasks completed");
                    return;
                }

                StateHolder.cancelScheduled(activity.timeoutRunnable);
                AnalyticsEvent event = new AnalyticsEvent();
                event.category = "app";
                String[] actions = {"open"};
                // The action becomes "open" only if the event has none, and "open" is also added
                // to the action list.
                if (event.action == null) {
                    event.action = actions[0];
                }
                event.actions.addAll(Arrays.asList(actions));
                String key = CacheFactory.getDefaultKey();
                if (key != null) {
                    // Analytics values are limited to 100 characters.
                    if (key.length() > 100) {
                        Logger2.warn(event.logTag(), "Analytic key[%s] value[%s] too long: %d / 100", "key", key, key.length());
                        key = key.substring(0, 100);
                    }
                    event.params.putString("key", key);
                }
                Analytics.send(event);

                activity.navigateToNext();
            }
        }

    }
}
