/*
 * Handles the asynchronous results of splash start-up: fetched app data, the Realm read of that
 * data, the dynamic link lookup and the app update check. One class fills all of these listener
 * roles. The mode field only changes onFailure, where 2 means a failed dynamic link lookup and 5,
 * or any other value, means a failed update check. Each instance shares the activity and one
 * FutureTask with its creator. The task's callable returns nothing, so run() or cancel() only
 * marks that start-up step as finished.
 */
package app.splash;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroSplashData;
import com.belsatro.sdk.db.realm.model.app.BelsatroUpdatePolicy;
import com.belsatro.sdk.db.realm.model.consent.ConsentSettingsData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;
import com.belsatro.studio.splash.SplashActivity;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.FutureTask;

import analytics.ImageRequestUtil;

import app.dispatch.CallbackDispatcher;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import data.loader.CacheFactory;
import data.loader.DataCallback;

import logging.Logger2;

import login.LoginCallback;

import keyboard.KeyboardToggleHelperImpl;
import belsatro.sdk.core.BelsatroSdk;

import app.dispatch2.ShareTask;

public final class SplashCallback
        implements OnCanceledListener,
        OnSuccessListener,
        OnFailureListener,
        DataCallback,
        BelsatroRealmHelper.TransactionResultListener
{
    public final int mode;
    public final SplashActivity activity;
    public final FutureTask task;

    /**
     * The mode picks the onFailure branch, and futureTask is the step this callback finishes by
     * running or cancelling it.
     */
    public SplashCallback(final SplashActivity theActivity, final FutureTask futureTask, final int mode) {
        this.mode = mode;
        activity = theActivity;
        task = futureTask;
    }

    @Override
    public void onData(Object result) {
        activity.logDebug("App data fetched!");
        // Chains to the stored app data. The read result reaches onTransactionResult of a new mode
        // 4 callback that keeps the same activity and task.
        BelsatroRealmHelper
                .read(new CallbackDispatcher(13))
                .onResult(new SplashCallback(activity, task, 4))
                .runTransactionAsync();

        KeyboardToggleHelperImpl listener = ImageRequestUtil.toggleHelper;
        if (listener != null) {
            listener.toggle();
        }
    }

    @Override
    public void onCanceled() {
        activity.logWarning("DeepLink get cancelled");
        // Cancelling still completes the future, since isDone then returns true, so a cancelled
        // lookup counts as finished.
        task.cancel(true);
        activity.scheduleSplashEnd();
    }

    @Override
    public void onFailure(Exception e) {
        FutureTask futureTask;
        SplashActivity activity;
        switch (mode) {
            // Any mode other than 2 is handled as the update check. The task is run rather than
            // cancelled, so a failed check still ends that step as done.
            default:
            case 5:
                futureTask = task;
                activity = this.activity;
                activity.logError(e, "App update check fail");
                futureTask.run();
                activity.scheduleSplashEnd();
                break;
            case 2:
                futureTask = task;
                activity = this.activity;
                activity.logError(e, "getDynamicLink:onFailure");
                futureTask.cancel(true);
                activity.scheduleSplashEnd();
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The cast lets null through, which is why the link is read only after a null check.
        PendingDynamicLinkData dynamicLink = (PendingDynamicLinkData) result;
        final SplashActivity activity = this.activity;

        Uri deepLink = null;
        if (dynamicLink != null) {
            deepLink = dynamicLink.getLink();
        }
        if (deepLink != null) {
            Logger2.log(activity.logTag, "DeepLink: %s", 3, false, new Object[]{deepLink});

            // The result is stored on the activity; when there is no link, the field is left
            // unchanged.
            activity.deepLinkResult = BelsatroUtil.link(deepLink.toString())
                    .clickFromUrl();
        } else {
            activity.logDebug("Deeplink is null");
        }

        task.run();
        activity.scheduleSplashEnd();
    }

    @Override
    public void onTransactionResult(Object result) {
        final SplashActivity activity = this.activity;
        final FutureTask task = this.task;
        final BelsatroAppData appData = (BelsatroAppData) result;

        // Without app data only the task is cancelled; no update check, splash screen or login is
        // started.
        if (appData == null) {
            Logger2.log(activity.logTag, "App data is null", 1, false, new Object[0]);
            task.cancel(true);
        } else {
            ConsentSettingsData consentData;
            BelsatroImageData splashImage;
            BelsatroSplashData splashData;

            activity.consentSettings = consentData = appData.getConsent();
            // The update check gets its own future, which is registered below whatever the policy.
            // With no policy it is cancelled at once, so it already counts as done when
            // registered.
            final FutureTask<Object> install = new FutureTask<>(() -> null);

            final BelsatroUpdatePolicy policy = appData.getUpdatePolicy();
            if (policy == null) {
                install.cancel(true);
                activity.scheduleSplashEnd();
            } else {
                // Ask Google Play for the app update info and listen for its result. Without the
                // Play Store the task fails, which reaches the mode 5 failure listener.
                AppUpdateManager updateManager = AppUpdateManagerFactory.create(activity.getApplicationContext());
                Task updateInfoTask = updateManager.getAppUpdateInfo();
                // Both listeners are handed the install future; the failure listener runs it in
                // mode 5.
                ShareTask successListener = new ShareTask(activity, policy, install, 19);
                updateInfoTask.addOnSuccessListener(successListener);
                SplashCallback failureListener = new SplashCallback(activity, install, 5);
                updateInfoTask.addOnFailureListener(failureListener);
            }
            activity.registerTask(install, "Check for an app update on Google Play");
            String fallbackScreen = appData.getFallbackScreen();
            BelsatroSdk.instance.preferences.putString("belsatro_app_fallback_screen", fallbackScreen);

            splashData = appData.getSplash();
            // Only the first result creates the splash screen; a later call keeps the existing
            // handler and its arguments.
            if (activity.splashHandler == null) {
                activity.splashHandler = new ArticleScreen();
                Bundle bundle = new Bundle();
                // The launch intent extras are passed along, and the image id only when the splash
                // data has an image. ArticleScreen therefore takes its image branch or hides both
                // views.
                bundle.putBundle("intent_launch_intent_extras", activity.getIntent().getExtras());
                if (splashData != null && (splashImage = splashData.getImage()) != null) {
                    bundle.putString("intent_image_id", splashImage.getImageKey());
                }
                activity.splashHandler.setArguments(bundle);

                activity.showFragment(R.id.splash_handler, activity.splashHandler);
            }
            // The start consent is asked once the splash shows (the handler is made just above, so
            // a first start asks too).
            SplashStep stepper = new SplashStep(activity, 2);
            // Step 2 runs directly on this thread, and only when consent settings exist;
            // SplashStep itself also skips null settings.
            if (consentData != null && activity.splashHandler != null) {
                stepper.run();
            }

            activity.splashDurationMs = 600L;

            activity.logDebug("app setup complete");

            // A signed-out user gets an anonymous login whose callback holds the task. A signed-in
            // user has the token checked and the task finished right here.
            if (!BelsatroSdk.instance.userSession.isLoggedIn()) {
                CacheFactory.loginAnonymous(new LoginCallback(activity, task, 11));
            } else {
                BelsatroSdk.instance.userSession.checkAccessToken2();
                task.run();
                activity.scheduleSplashEnd();
            }

        }
    }
}
