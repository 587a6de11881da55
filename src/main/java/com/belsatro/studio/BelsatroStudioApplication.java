/*
 * Base application class that sets up the Belsatro SDK only in the primary process, or in any
 * process when either process name is unknown. In that process it connects the SDK's analytics
 * listener to Firebase Analytics, installs the studio topic manager and content factory, and
 * registers the sign-in providers. onCreate runs that sequence and wires in onAnalyticEvent and
 * setupAuthMethods as hooks. Subclasses can add providers or replace the email auth and splash
 * factory through the protected setters.
 */
package com.belsatro.studio;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.analytics.BelsatroAnalyticService;
import logging.Logger2;
import com.belsatro.sdk.service.notifications.topic.BelsatroTopicManager;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.android.R;
import com.belsatro.studio.content.BelsatroStudioContentFactory;
import com.belsatro.studio.notifications.topic.BelsatroStudioTopicManager;
import com.belsatro.studio.profile.BelsatroStudioAuth;
import com.belsatro.studio.profile.StudioEmailAuth;
import com.belsatro.studio.profile.auth.StudioAppleAuthProvider;
import com.belsatro.studio.profile.auth.StudioFirebaseAuthProvider;
import com.belsatro.studio.splash.BelsatroSplashFactory;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Basic application class that starts Belsatro SDK
 * <p>
 */

public abstract class BelsatroStudioApplication extends Application {

    private static final String TAG = "BelsatroStudioApplication";

    /**
     * Static, and assigned only in onCreate's primary-process branch, just before onAnalyticEvent
     * is registered as the SDK listener. Events that arrive through that listener therefore find
     * it set.
     */
    private static FirebaseAnalytics        firebaseAnalytics;
    private final BelsatroStudioTopicManager topicManager = new BelsatroStudioTopicManager();
    /**
     * Defaults to a plain StudioEmailAuth, and setEmailAuth can replace it.
     */
    private StudioEmailAuth emailAuth = new StudioEmailAuth();
    /**
     * Stays null until a subclass calls setSplashFactory.
     */
    private BelsatroSplashFactory splashFactory;
    /**
     * Keyed by provider id, so a second provider with the same id replaces the first. HashMap
     * iteration order is unspecified, which is why callers get the sorted copy from
     * getStudioProviderAuths.
     */
    private final Map<String, BelsatroStudioAuth> studioAuthMap = new HashMap<>();

    /**
     * Returns null when the name cannot be found; isBelsatroPrimaryProcess then treats the process
     * as primary.
     */
    @Nullable
    private String getCurrentProcess() {
        // From API 28 the framework returns the process name directly; older releases need the
        // reflective lookup below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            Class<?>  activityThread    = Class.forName("android.app.ActivityThread");
            // The static lookup on ActivityThread changes name by API level: currentProcessName
            // from 18, currentPackageName before that. Because the method is static, invoke gets a
            // null receiver.
            String methodName = Build.VERSION.SDK_INT >= 18 ?
                    "currentProcessName" : "currentPackageName";
            Method getProcessName = activityThread.getDeclaredMethod(methodName);

            return (String) getProcessName.invoke(null);
        } catch ( ClassNotFoundException   |
                  NoSuchMethodException    |
                  IllegalAccessException   |
                  InvocationTargetException e) {
            // Reflection failures are logged rather than thrown, so application startup continues.
            Logger2.w(e, TAG, "Error determining process name");
            return null;
        }
    }

    /**
     * The provider is filed under its id. Insertion order has no effect on the order callers later
     * see.
     */
    protected void addStudioAuthProvider(BelsatroStudioAuth authProvider) {
        studioAuthMap.put(authProvider.getId(), authProvider);
    }

    public StudioEmailAuth getEmailAuth() {
        return emailAuth;
    }

    public BelsatroSplashFactory getSplashFactory() {
        return splashFactory;
    }

    /**
     * Returns a new sorted copy, so callers can change it without touching the map; the order
     * comes from BelsatroStudioAuth's natural ordering.
     */
    public Collection<BelsatroStudioAuth> getStudioProviderAuths() {
        List<BelsatroStudioAuth> list = new ArrayList<>(studioAuthMap.values());
        Collections.sort(list);
        return list;
    }

    /**
     * @return returns true when the current process is the configured Belsatro primary process,
     * or when either process name is not known.
     */
    protected boolean isBelsatroPrimaryProcess() {
        String currentProcess = getCurrentProcess();
        String belsatroProcess = getString(R.string.belsatro_primary_process);

        // Example: if the resource names a process and the current name differs, this is false and
        // onCreate skips all SDK setup. An empty resource makes every process primary.
        boolean isPrimaryProcess = TextUtils.isEmpty(belsatroProcess)
                || TextUtils.isEmpty(currentProcess)
                || belsatroProcess.equals(currentProcess);
        Logger2.d(TAG, "process[%s] belsatroProcess[%s] isBelsatroPrimaryProcess[%s]",
                currentProcess, belsatroProcess, isPrimaryProcess);
        return isPrimaryProcess;
    }

    /**
     * Forwards an SDK analytic to Firebase Analytics, and drops events with no name. The
     * analytic's data is copied into a new Bundle before the action, foreground duration and
     * background duration are added under action, duration and bg. Each is written only when
     * present, and it replaces any key of the same name from the copied data.
     */
    protected void onAnalyticEvent(BelsatroAnalytic analytic) {
        String eventName = analytic.getEventName();
        if(eventName == null) return;

        Bundle data = new Bundle(analytic.getData());
        String action = analytic.getAction();
        if(!TextUtils.isEmpty(action)) {
            data.putString("action",action);
        }

        Long foregroundDuration = analytic.getForegroundDuration();
        if(foregroundDuration != null) {
            data.putLong("duration", foregroundDuration);
        }

        Long backgroundDuration = analytic.getBackgroundDuration();
        if(backgroundDuration != null) {
            data.putLong("bg", backgroundDuration);
        }

        firebaseAnalytics.logEvent(eventName,data);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        if(isBelsatroPrimaryProcess()) {
            // Set before the listener below is registered, because onAnalyticEvent uses it without
            // a null check.
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            BelsatroSDK.init(this);
            BelsatroSDK.setTestServer(getResources().getBoolean(R.bool.belsatro_test_server));
            BelsatroAnalyticService.setListener(this::onAnalyticEvent);

            // Stored follows are restored into the manager before it is handed to
            // BelsatroTopicManager.
            topicManager.recoverFollowsFromSharedPreferences();
            BelsatroTopicManager.setTopicInterface(topicManager);
            // The anonymous factory supplies no app fragments, so every key falls through to the
            // studio fragments in BelsatroStudioContentFactory.
            BelsatroSettings.factory().setContentFactory(new BelsatroStudioContentFactory() {
                @Override
                protected BelsatroContentFragment makeAppContentFragment(Context context, String key, Uri data, Bundle args) {
                    return null;
                }
            });

            // Runs only in the primary process, so in other processes the provider map stays
            // empty.
            setupAuthMethods();
        }
    }

    protected void setEmailAuth(StudioEmailAuth emailAuth) {
        this.emailAuth = emailAuth;
    }

    protected void setSplashFactory(BelsatroSplashFactory splashFactory) {
        this.splashFactory = splashFactory;
    }

    /**
     * Registers phone, Google, optional Facebook and Apple sign-in buttons with their text,
     * colours and icons. The order here does not decide the order shown, because
     * getStudioProviderAuths sorts them.
     */
    protected void setupAuthMethods() {
        // Choose authentication providers
        addStudioAuthProvider(new StudioFirebaseAuthProvider(new AuthUI.IdpConfig.PhoneBuilder().build())
                        .setText(getString(R.string.belsatro_profile_continue_with_sms))
                        .setTextColor(Color.WHITE)
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.belsatro_studio_sms_button_color))
                        .setImage(R.drawable.fui_ic_phone_white_24dp));

        addStudioAuthProvider(new StudioFirebaseAuthProvider(new AuthUI.IdpConfig.GoogleBuilder().build())
                        .setText(getString(R.string.belsatro_profile_continue_with_google))
                        .setBackgroundColor(Color.WHITE)
                        .setTextColor(Color.BLACK)
                        .setImage(R.drawable.googleg_standard_color_18));

        try {
            // Facebook is offered only when facebook_application_id is non-empty. Any exception
            // while reading it or building the provider is logged and skipped, so the Apple
            // provider after it is still added.
            if(!TextUtils.isEmpty(getString(R.string.facebook_application_id))) {
                addStudioAuthProvider(new StudioFirebaseAuthProvider(new AuthUI.IdpConfig.FacebookBuilder().build())
                        .setText(getString(R.string.belsatro_profile_continue_with_facebook))
                        .setImage(R.drawable.fui_ic_facebook_white_22dp)
                        .setTextColor(Color.WHITE)
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.belsatro_studio_facebook_button_color)));
            }
        } catch(Exception e) {
            Logger2.w(e, TAG, "Error adding Facebook Studio Authentication provider");
        }

        addStudioAuthProvider(new StudioAppleAuthProvider()
                .setText(getString(R.string.belsatro_profile_continue_with_apple_id))
                .setImage(R.drawable.ic_apple)
                .setImagePadding(BelsatroUtil.view().dpToPx(6.0f))
                .setImageTint(Color.BLACK)
                .setTextColor(Color.BLACK)
                .setBackgroundColor(Color.WHITE));
    }
}
