package com.belsatro.studio.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.belsatro.sdk.db.realm.model.consent.ConsentSettingsData;
import com.belsatro.studio.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import app.auth.ui.ContentClickListener;
import app.base.BaseActivity;
import app.core.StateHolder;
import app.sdk.task.AppDataInterceptTask;
import app.splash.ArticleScreen;
import app.splash.SplashCallback;
import app.splash.SplashStep;
import app.tasks.TaskDispatcher;
import app.ui.util.ResultCallback;
import belsatro.sdk.core.BelsatroSdk;
import data.loader.CacheEntry;
import data.loader.CacheFactory;
import logging.Logger2;

/**
 * Launch activity: waits for the startup tasks (app data, consent, update check, deep link), shows
 * the splash image meanwhile, then opens the start screen with the deep link and update screens on
 * top.
 */
public class SplashActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int initMarker = 0;

    /** Longest wait for the startup tasks; only a pending consent keeps the splash longer. */
    public static final long TIMEOUT_MS = 10000L;

    /** Startup tasks by name; the splash ends once every one is done or cancelled. */
    public final HashMap<String, Future> taskMap = new HashMap<>();
    public ConsentSettingsData consentSettings;
    /** The consent task; the consent screen's result runs or cancels it. */
    public FutureTask appDataTask;
    public ActivityResultLauncher<Intent> requestLauncher;
    public ArticleScreen splashHandler;
    /** The deep link content, opened above the start screen. */
    public ContentClickListener deepLinkResult;
    /** A screen to show above everything else, such as the app update screen. */
    public Intent launchIntent;
    public long splashDurationMs = 0L;
    public final Runnable timeoutRunnable = new SplashStep(this, 0);
    public final Runnable splashEndRunnable = new SplashStep(this, 1);
    public boolean navigated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Result launchers must be registered before the activity starts, so this is done in
        // onCreate.
        requestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> new AppDataInterceptTask(this, 0).onResult(result));

        // A notification opens the app here with the content to show in intent_internal_url.
        String internalUrl = getIntent().getStringExtra("intent_internal_url");
        // An empty extra counts as no deep link.
        if (internalUrl != null && !internalUrl.isEmpty()) {
            deepLinkResult = ContentClickListener.newInstance(internalUrl);
        }

        // The task does no work itself. It only marks the step as done once it is run or
        // cancelled.
        FutureTask<Object> appData = new FutureTask<>(() -> null);
        // Registered before loading starts. allTasksDone treats an empty map as done, so a missing
        // entry could end the splash early.
        registerTask(appData, "app data");
        CacheEntry appHelper = CacheFactory.defaultAppHelper();
        appHelper.dataCallback = new SplashCallback(this, appData, 0);
        appHelper.refreshFromDatabase(true);

        FutureTask<Object> deepLink = new FutureTask<>(() -> null);
        registerTask(deepLink, "deep link");
        SplashCallback linkCallback = new SplashCallback(this, deepLink, 2);
        // The success, failure and cancel listeners share one callback, so the deep-link step
        // hears of every outcome.
        Task linkTask = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
        linkTask.addOnSuccessListener(linkCallback)
                .addOnFailureListener(linkCallback)
                .addOnCanceledListener(linkCallback)
                .addOnCompleteListener(new TaskDispatcher(2, this, deepLink));

        // Ends the wait even if a task never completes; navigateToNext cancels it.
        StateHolder.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    @Override
    public void onDestroy() {
        // Removes pending steps so they do not run after the activity is destroyed.
        StateHolder.cancelScheduled(timeoutRunnable);
        StateHolder.cancelScheduled(splashEndRunnable);
        super.onDestroy();
    }

    public final void registerTask(Future task, String name) {
        // taskMap is guarded by its own lock, which registerTask and allTasksDone both take.
        synchronized (taskMap) {
            taskMap.put(name, task);
        }
    }

    /**
     * True when every registered task is done or cancelled; null tasks are skipped. An empty map
     * counts as done.
     */
    public final boolean allTasksDone() {
        boolean done = true;
        synchronized (taskMap) {
            for (String name : taskMap.keySet()) {
                Future task = taskMap.get(name);
                if (task == null) {
                    // A null entry is logged and does not hold up the splash.
                    logWarning("task[%s] is null", name);
                } else if (!task.isDone()) {
                    done = false;
                }
            }
        }
        return done;
    }

    /** Checks the tasks again after the splash duration; a newer call replaces a waiting one. */
    public final void scheduleSplashEnd() {
        // Cancelling first leaves only one end check pending.
        StateHolder.cancelScheduled(splashEndRunnable);
        // splashDurationMs starts at 0, so unless it is set the check is posted with no delay.
        StateHolder.postDelayed(splashEndRunnable, splashDurationMs);
    }

    public final void showFragment(int containerId, Fragment fragment) {
        try {
            // commitAllowingStateLoss allows the swap after the state is saved; the change can
            // then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            logError(e, "Could not show fragment");
        }
    }

    /** Loads the start screen key, then opens the start screen and the screens above it. */
    public final void navigateToNext() {
        // Both the timeout and the task checks can call this; only the first call proceeds.
        if (navigated) return;
        navigated = true;
        // The timeout is no longer needed once navigation has started.
        StateHolder.cancelScheduled(timeoutRunnable);
        BelsatroSdk.instance.startScreenHelper.loadStartScreen((ResultCallback<String>) this::openStartScreen);
    }

    public final void openStartScreen(String screenKey) {
        log("start screen: %s", screenKey);
        ArrayList<Intent> stack = new ArrayList<>();
        // startActivities puts the last intent on top, so the update screen sits above the deep
        // link, which sits above the start screen.
        Intent start = ContentClickListener.newInstance("belsatro://screen/" + screenKey).buildIntent(this, false);
        // buildIntent can return null; that screen is then left out.
        if (start != null) stack.add(start);
        if (deepLinkResult != null) {
            Intent link = deepLinkResult.buildIntent(this, false);
            if (link != null) stack.add(link);
        }
        if (launchIntent != null) stack.add(launchIntent);
        // With nothing to open, the splash only finishes.
        if (!stack.isEmpty()) {
            startActivities(stack.toArray(new Intent[0]));
        }
        // Finishes in every case so the splash does not stay on the back stack.
        finish();
    }

    public final void log(String format, Object... args) {
        Logger2.log(logTag, format, 0, false, args);
    }

    public final void logWarning(String format, Object... args) {
        Logger2.log(logTag, format, 2, false, args);
    }

    public final void logError(Throwable e, String format, Object... args) {
        Logger2.log(e, logTag, format, 1, false, args);
    }
}
