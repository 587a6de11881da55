/*
 * Starts the application: onCreate marks the app as in the foreground and notifies registered
 * listeners, works out the current process name, and builds the app-wide singletons in a fixed
 * order, but only in the primary process. Each singleton is a static instance field that is
 * checked and then assigned, so a second initialisation in the same process throws
 * IllegalStateException. Later steps read earlier ones, mainly BelsatroSdk.instance and its
 * sdkConfig. Startup then schedules background and Realm work, sets the notification channel id
 * and splash intent, builds the sign-in provider items in tabItems, and attaches the optional shop
 * module by reflection.
 */
package startup;

import app.core.StateHolder;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import app.login.AppleSignInHandler;
import app.login.ProviderSignInHandler;
import app.login.SignInController;

import com.belsatro.app.StudioApplication;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.InitHelper;
import com.belsatro.studio.splash.SplashActivity;

import app.topic.TopicHelper;

import app.login.ui.EmailProvider;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.SdkConfig;

import lifecycle.AppStateListener;
import lifecycle.ForegroundTracker;
import lifecycle.WebInterceptTask;

import androidx.core.content.ContextCompat;

import io.realm.Realm;

import app.net.BelsatroApi;
import app.net.OkWebClient;

import app.vote.VoteService;

import app.notify.NotificationScheduler;

import app.callback.BackgroundInit;
import app.callback.ColorUtils;
import app.callback.TaggedCallback;

import image.ImageLoader;

import app.font2.FontManager;

import logging.Logger2;

import data.loader.CacheFactory;
import data.loader.CacheLock;

import app.sdk.task.AppDataInterceptTask;

import util.ObjectUtil;

import analytics.ImageRequestUtil;

import work.WorkCompletion;

import config.ImageRequestConfig;

import topic.TopicManager;

import provider.ProviderItem;

import com.firebase.ui.auth.AuthUI;

import script.V8Runtime;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseApplication extends Application {

    /**
     * Installed as TopicManager's topic service in initTab.
     */
    public final TopicHelper startupTasks = new TopicHelper();
    public EmailProvider settingsHolder = new EmailProvider();
    /**
     * Sign-in provider items keyed by their getId(); an item with an id already present replaces
     * the earlier one.
     */
    public final HashMap tabItems = new HashMap();
    public V8Runtime v8Runtime;

    @Override
    public void onCreate() {
        super.onCreate();

        // Listeners are notified only when the state actually changes to 1, and the list is walked
        // under ForegroundTracker.lock; listeners whose weak reference has been cleared are
        // skipped.
        if (ForegroundTracker.state != 1) {
            ForegroundTracker.state = 1;
            synchronized (ForegroundTracker.lock) {
                for (WeakReference ref : (Iterable<WeakReference>) ForegroundTracker.listeners) {
                    final ForegroundTracker listener = (ForegroundTracker) ref.get();
                    if (listener != null)
                        ((AppStateListener) listener).onForegroundChanged(true, true);
                }
            }
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        String process = null;
        // Android P and later expose the process name directly; older versions call the hidden
        // ActivityThread.currentProcessName by reflection, and any failure leaves process null
        // with only a warning logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            process = Application.getProcessName();
        } else {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod("currentProcessName");
                process = (String) method.invoke(null);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {
                Logger2.warn("BelsatroStudioApplication", "Error determining process name");
            }
        }
        String processRes = getString(2131951830);
        // True when both names are known and equal, or when either one is empty or null. With
        // process "app:remote" and processRes "app" it is false and setup is skipped; with process
        // null it is true.
        boolean isBelsatroProcess = !TextUtils.isEmpty(processRes) && !TextUtils.isEmpty(process) ? processRes.equals(process) : true;
        Logger2.log("BelsatroStudioApplication", "process[%s] belsatroProcess[%s] isBelsatroPrimaryProcess[%s]", 0, false, process, processRes, isBelsatroProcess);

        if (isBelsatroProcess) {
            // Start time for the "Settings.init() time" log below.
            long timer = System.currentTimeMillis();
            if (BelsatroSdk.instance != null)
                throw new IllegalStateException("BelsatroSettings is already initialized");
            if (StateHolder.workService != null)
                throw new IllegalStateException("BelsatroWorkService has already been initialized!");
            // Assigned before StateHolder.execute is first called further down.
            StateHolder.workService = new StateHolder();
            if (OkWebClient.instance != null)
                throw new IllegalStateException("OkWeb is already initialized");
            OkWebClient.instance = new OkWebClient();
            // BelsatroSdk.instance is assigned before any later step reads it, for example the
            // sdkConfig used for the channel id.
            BelsatroSdk.instance = new BelsatroSdk(this);

            if (FontManager.instance != null)
                throw new IllegalStateException("FontUtil is already initialized");
            (FontManager.instance = new FontManager()).loggingEnabled = false;
            if (ImageLoader.instance != null)
                throw new IllegalStateException("BelsatroImageService is already initialized");
            // ImageRequest.into reaches the loader through ImageLoader.getInstance(), so image
            // requests belong after this step.
            ImageLoader.instance = new ImageLoader(this, 5, 5);
            ImageLoader.getInstance().debug = false;

            if (BelsatroApi.instance != null)
                throw new IllegalStateException("BelsatroApi already initialized.");
            BelsatroApi.instance = new BelsatroApi();

            // Realm is initialised before the Realm transactions queued further down.
            BelsatroRealm.init(this);
            if (VoteService.instance != null)
                throw new IllegalStateException("VoteService already initialized");
            VoteService.instance = new VoteService();

            String previousChannelId = NotificationScheduler.defaultChannelId;
            // Needs BelsatroSdk.instance and its sdkConfig, which were created above.
            String channelId = ColorUtils.buildChannelId("belsatro_default_channel_", BelsatroSdk.instance.sdkConfig.getAppVersionName());
            // The channel id is assigned to NotificationScheduler.defaultChannelId inside this log
            // call's arguments, so deleting the log line would also drop the assignment.
            Logger2.log("CNotificationService", "Channel ID: %s", 0, false, NotificationScheduler.defaultChannelId = channelId);

            // Runs only on Android O (API 26) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                StateHolder.execute(new WebInterceptTask(this, 3));

            NotificationScheduler.refreshConventionNotifications();

            InitHelper.loadWebIntercepts(this);
            // Queued as an asynchronous Realm transaction, so onCreate goes on without waiting for
            // it.
            BelsatroRealmHelper.transaction((Realm.Transaction) new AppDataInterceptTask(BelsatroSdk.instance, 9)).runTransactionAsync();

            StateHolder.execute(new BackgroundInit(3));
            Logger2.log("BelsatroSettings", "Settings.init() time: %s", 0, false, BelsatroUtil.time().logTimeFrom(timer));

            // A second asynchronous transaction, built around the shared CacheFactory lock.
            CacheLock cacheLock = CacheFactory.lock;
            BelsatroRealmHelper.transaction(
                    new TaggedCallback(cacheLock, 17))
                    .runTransactionAsync();

            // Stored as the SDK's start intent so the splash screen is the launch target.
            final Intent launchIntent = new Intent(this, SplashActivity.class);
            BelsatroSdk.instance.startScreenHelper.startIntent = launchIntent;
            ImageRequestUtil.requestConfig = new ImageRequestConfig(this);

            // Debug mode comes from a boolean resource and is set before the config loads its
            // strings.
            BelsatroSdk.instance.sdkConfig.debugMode = getResources().getBoolean(2131034132);
            BelsatroSdk.instance.sdkConfig.loadStrings(BelsatroSdk.getContext());

            // Sign-in items are built before the pending start action is set and the shop module
            // is attached.
            initTab();
            BelsatroSdk.instance.startScreenHelper.pendingAction = new WorkCompletion(this, 26);
            initShop();
        }
    }

    /**
     * Casts this to StudioApplication, so any other subclass of BaseApplication fails here with
     * ClassCastException. The fragment factory it installs returns null for every screen.
     */
    private void initTab() {
        TopicManager.instance.topicService = startupTasks;
        BelsatroSdk.instance.memoryCache.factory = new EmptyFragmentFactory();

        StudioApplication application = (StudioApplication) this;
        application.settingsHolder = new SignInController();

        // Phone, Google and Facebook items wrap FirebaseUI identity provider configs; each gets a
        // title, colours and icon before being stored under its id.
        ProviderItem phoneItem = new ProviderSignInHandler(new AuthUI.IdpConfig.PhoneBuilder().build());
        phoneItem.setTitle(getString(2131951836));
        phoneItem.setTextColor(Color.WHITE);
        phoneItem.setBackgroundColor(ContextCompat.getColor(this, 2131099753));
        phoneItem.setIcon(2131231068);
        tabItems.put(phoneItem.getId(), phoneItem);

        ProviderItem googleItem = new ProviderSignInHandler(new AuthUI.IdpConfig.GoogleBuilder().build());
        googleItem.setTitle(getString(2131951835));
        googleItem.setBackgroundColor(Color.WHITE);
        googleItem.setTextColor(Color.BLACK);
        googleItem.setIcon(2131231075);
        tabItems.put(googleItem.getId(), googleItem);

        ProviderItem facebookItem = new ProviderSignInHandler(new AuthUI.IdpConfig.FacebookBuilder().build());
        facebookItem.setTitle(getString(2131951834));
        facebookItem.setIcon(2131230931);
        facebookItem.setIconTint(Color.WHITE);
        facebookItem.setTextColor(Color.WHITE);
        facebookItem.setBackgroundColor(ContextCompat.getColor(this, 2131099752));
        tabItems.put(facebookItem.getId(), facebookItem);

        // Apple sign-in uses its own handler rather than an AuthUI config, with 6 dp of padding
        // converted to pixels.
        ProviderItem appleItem = new AppleSignInHandler();
        appleItem.setTitle(getString(2131951833));
        appleItem.setIcon(2131231080);
        appleItem.setPadding(BelsatroUtil.view().dpToPx(6.0f));
        appleItem.setIconTint(Color.BLACK);
        appleItem.setTextColor(Color.BLACK);
        appleItem.setBackgroundColor(Color.WHITE);
        tabItems.put(appleItem.getId(), appleItem);
    }

    /**
     * If the shop class is absent or cannot be created, the error is only logged and startup
     * continues without it.
     */
    private void initShop() {
        try {
            // The shop module is optional, so it is looked up by reflection
            Class<?> managerClass = Class.forName("com.belsatro.shop.BelsatroShopManager");
            SdkConfig config = BelsatroSdk.instance.sdkConfig;
            // Class.newInstance calls the no-argument constructor of the shop manager class.
            ObjectUtil.setShopManager(managerClass.newInstance());
            config.getClass();

            Logger2.info("BelsatroStudioApplication", "BelsatroShop setup ready");
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Logger2.error("BelsatroStudioApplication", "BelsatroShop not available");
        }
    }
}
