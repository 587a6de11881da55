/*
 * Hosts one content screen. onCreate inflates the layout and wires up the toolbar, the drawer, the
 * top and bottom navigation bars and an overlay card. It reads the content type and the arguments
 * from the intent extras, or from a nested popup bundle, and it may hand the screen off to a
 * separate orientation-resetting activity. The screen key from getScreenKey drives two things: a
 * cached database-and-network load in scheduleScreenRefresh and a live sync connection, and both
 * report to a ScreenDataCallback. Navigation selections pass through onNavigationDataSelected,
 * which waits for the drawer to close if it is open, and then into openNavigation, which builds
 * fragment arguments from the link and replaces the fragment in the target frame. Back presses go
 * through handleBack and then closeScreen, while OK clicks notify listeners2 under its own lock
 * before taking the same back path.
 */
package com.belsatro.sdk.activity.content;

import app.core.StateHolder;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import menu.MenuAction;
import menu.NavigationDataListener;

import app.firebasesync.FirebaseSync;
import app.firebasesync.ScreenSync;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.ui.ContentClickListener;
import app.auth.ui.ContentFragment;
import app.auth.ui.ContentPagerAdapter;
import app.auth.ui.MultiTypeAdapter;
import app.auth.ui.ScreenActionListener;
import app.auth.ui.ActivityClickListener;
import app.auth.ui.ScreenDataCallback;
import app.auth.ui.ScreenTaskRunnable;
import app.auth.ui.PageChangeListener;
import app.auth.ui.TopMarginAnimator;

import app.base.BaseActivity;
import app.callback.ParticipantBindTask;
import app.notify.DeferredException;
import appkey.ResultCallbacks;
import app.sdk.callbacks.SdkCallbackRouter;

import app.ui.util.HideOnEndListener;
import link.LinkUtil;
import logging.Logger2;
import util.StringUtils;
import request.ScreenRequest;
import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.BelsatroViewPager;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;

import data.loader.CacheEntry;
import data.loader.KeyedTransaction;


import java.util.ArrayList;
import java.util.concurrent.TimeUnit;


/**
 * Activity for loading screens. Uses the res/layout/belsatro_activity_content layout and reads its
 * content type and arguments from the intent extras.
 */
public class BelsatroScreenActivity extends BaseActivity
        implements DrawerLayout.DrawerListener,
        NavigationDataListener {

    /**
     * A static final field without an initializer must be assigned exactly once, which the static
     * block below does by setting it to 0.
     */
    public static final int defaultValue;

    public static final String TAG = "BelsatroScreenActivity";

    /** Answers geolocation prompts of this screen's web views. */
    public final app.geolocation.GeoPermissionHelper screenLoader = new app.geolocation.GeoPermissionHelper(this);

    static {
        defaultValue = 0;
    }

    public View contentRoot;
    public BelsatroToolbar toolbar;

    /**
     * A raw list of the views passed to trackView; onCreate registers the top background, the
     * toolbar and the three extra content containers.
     */
    public final ArrayList trackedViews = new ArrayList();

    /**
     * Skips null, so a view that findViewById did not find never enters the list; duplicates are
     * not checked, so registering the same view twice stores it twice.
     */
    public final void trackView(View view) {
        if (view == null) {
            return;
        }
        trackedViews.add(view);
    }

    /**
     * The parent view that addOverlay and removeOverlay work on.
     */
    public ViewGroup overlayContainer;
    public ViewGroup secondaryContainer, tertiaryContainer, quaternaryContainer;

    public View bottomBar;
    public View topBackground;
    public View spinnerBackground;

    public BelsatroNavigationLayout topNavigation;
    public DrawerLayout drawerLayout;

    /**
     * openNavigation reads the top-right button from this; while it is null, no top-right button
     * is added.
     */
    public BelsatroScreenData screenData;

    /**
     * Created in onCreate; both finish and onDestroy remove cleanupTask from it.
     */
    public Handler handler;

    /**
     * When true, navigation opens new content and closing goes through the pager.
     */
    public Boolean closeAnimated = null;

    /**
     * Starts out empty. It is replaced by the intent extras or by the popup bundle, and later by
     * the arguments of the fragment already in the target frame inside openNavigation;
     * getScreenKey also writes the fallback key into it.
     */
    public Bundle screenArguments = new Bundle();

    /**
     * When false, onOkClick notifies the listeners but leaves the screen open.
     */
    public boolean closeOnOk = true;
    /**
     * When true, a back press first returns to navigation index 0, and only a later back press
     * closes the screen.
     */
    public boolean navigationOnBack = false;

    public BelsatroViewPager viewPager;
    public ContentPagerAdapter pendingAdapter;
    public String contentType;

    /**
     * Each loop over this list synchronizes on the list itself, so any code that adds or removes
     * listeners must hold the same lock to avoid a ConcurrentModificationException during
     * iteration.
     */
    public final ArrayList<ScreenActionListener> listeners2 = new ArrayList<>();

    @Override
    public void onOkClick(View view) {
        super.onOkClick(view);
        // This method is shared between all fragments and tags which start this activity.
        synchronized (listeners2) {
            for (ScreenActionListener listener : listeners2) {
                listener.onOkClick();
            }
        }
        // The listeners have all been told before the back path can close the screen.
        if (closeOnOk) {
            onBackPressed();
        }
    }

    @Override
    public void onCancelClick(View view) {
        // Listeners take no action on cancel.
        synchronized (listeners2) {
            for (ScreenActionListener listener : listeners2) {
            }
        }
        // Delegate to our back press logic and let it do its job.
        onBackPressed();
    }

    public void onCloseClick(View view) {
        // Listeners take no action on close.
        synchronized (listeners2) {
            for (ScreenActionListener listener : listeners2) {
            }
        }
        onBackPressed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Listeners take no action on activity results.
        synchronized (listeners2) {
            for (ScreenActionListener listener : listeners2) {
            }
        }
    }

    /**
     * Lets setOverlayVisible skip repeated calls for the same state; false matches the transparent
     * overlay and the GONE card that onCreate sets up.
     */
    public boolean overlayVisible = false;

    /**
     * The content fragments of this screen (ContentListener), added by the pager adapter: the
     * listeners the OK (done) button tells, so the same list as listeners2.
     */
    public final ArrayList contentListeners = listeners2;

    /** Set once web content has unlocked the orientation. */
    public Boolean orientationOverride = null;

    /** Locked keeps the screen in portrait; unlocked lets the user turn it. */
    public final void setOrientationLocked(boolean locked) {
        setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set right color to system nav bar
        int navigationBarColor = BelsatroSdk.getColorRes(2131099708);
        BelsatroUtil.view().setNavigationBarColor(this, navigationBarColor);

        // Holds two stored longs, each read with -1 as the default when the preference is absent,
        // together with a launcher for a runtime permission request.
        DeferredException prefs = new DeferredException(0);
        prefs.timeoutMillis = BelsatroSdk.instance.preferences.getLong(-1L, "c-pref-notification-1");
        prefs.deadlineMillis = BelsatroSdk.instance.preferences.getLong(-1L, "c-pref-notification-2");
        ActivityResultContracts.RequestPermission resultHandler = new ActivityResultContracts.RequestPermission();
        // registerForActivityResult has to be called before the activity reaches the started
        // state, which is why the launcher is registered here in onCreate rather than when it is
        // needed.
        prefs.pendingException = registerForActivityResult(resultHandler, new SdkCallbackRouter(23));
        notificationPrefs = prefs;

        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread during onCreate.
        handler = new Handler();

        // Every findViewById call below depends on this layout having been inflated first.
        setContentView(R.layout.belsatro_activity_content);

        overlayContainer = findViewById(R.id.content_overlay_container);

        contentRoot = findViewById(R.id.content_root);
        loadingPhaseView = findViewById(R.id.loading_spinner_container);
        progressBar = findViewById(R.id.loading_spinner);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar, R.color.belsatro_screen_spinner_color);

        drawerLayout = findViewById(R.id.screen_content_drawer);
        // The drawer stays locked closed until setNavigationBlock supplies a block and unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar = (BelsatroToolbar) findViewById(R.id.screen_toolbar);
        viewPager = findViewById(R.id.screen_pager_content);
        spinnerBackground = findViewById(R.id.loading_spinner_background);

        bottomNavigation = findViewById(R.id.screen_content_navigation_bottom);
        bottomNavigation.setOrientation(LinearLayout.VERTICAL);
        int padding = BelsatroSdk.getDimensionRes(R.dimen.belsatro_bottom_navigation_menu_mobile_margin);
        // Only the vertical padding is set, using the same value at the top and the bottom of each
        // item.
        bottomNavigation.setNavItemPadding(0, padding, 0, padding);

        bottomBar = findViewById(R.id.screen_content_bottom_bar);

        topNavigation = findViewById(R.id.screen_content_navigation_top);
        // Selections in the top bar come back to onNavigationDataSelected.
        topNavigation.setOnNavigationDataListener(this);
        topNavigation.setOrientation(LinearLayout.HORIZONTAL);
        topNavigation.setDefaultHeight(BelsatroSdk.getDimensionRes(R.dimen.belsatro_top_navigation_menu_item_mobile_size));
        // The width is capped at the current window width, and onConfigurationChanged recomputes
        // it after rotation.
        topNavigation.setMaxWidth(BelsatroUtil.view().getWindowWidth(this));
        topNavigation.setScrollingEnabled(false);

        topBackground = findViewById(R.id.screen_content_top_background);
        secondaryContainer = findViewById(R.id.content_container_secondary);
        tertiaryContainer = findViewById(R.id.content_container_tertiary);
        quaternaryContainer = findViewById(R.id.content_container_quaternary);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.belsatro_rotate_endlessly);
        spinnerBackground.startAnimation(animation);

        overlayView = findViewById(R.id.content_overlay);
        // The overlay starts fully transparent and setOverlayVisible fades it in; tapping the
        // overlay is handled by overlayClickListener.
        overlayView.setOnClickListener(overlayClickListener);
        overlayView.setAlpha(0f);

        overlayCard = (CardView) findViewById(R.id.content_overlay_card);
        overlayCard.setVisibility(View.GONE);

        RecyclerView overlayRecycler = (RecyclerView) findViewById(R.id.content_overlay_card_content);
        overlayRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The overlay card lists the same adapter that addToolbarButton fills, so every toolbar
        // action added there also appears here.
        overlayRecycler.setAdapter(navigationAdapter);
        navigationAdapter.payload = new ActivityClickListener(this, 2);

        Intent intent = getIntent();
        // Without an intent, none of the setup below runs and the activity finishes at the end of
        // the method.
        if (intent != null) {
            contentType = intent.getStringExtra("intent_belsatro_content_type");

            Bundle bundle = intent.getExtras();
            // All the extras become the arguments, including the content-type key read just above.
            if (bundle != null)
                this.screenArguments = bundle;

            boolean hasPopupBundle = screenArguments.containsKey("intent_popup_bundle");
            // A popup bundle replaces the arguments, and the intent's data URI is copied in only
            // in this case. For example, a popup bundle plus a data URI gives the popup's keys
            // plus "intent_image_uri_data".
            if (hasPopupBundle) {
                Bundle popupBundle = screenArguments.getBundle("intent_popup_bundle");
                if (popupBundle != null)
                    this.screenArguments = popupBundle;
                // Pass the intent data on as an argument too.
                Uri uri = intent.getData();
                if (uri != null) {
                    screenArguments.putString("intent_image_uri_data", uri.toString());
                }
            }

            // Defaults to true, so an intent without the flag keeps its content in this activity.
            boolean retain = screenArguments.getBoolean("intent_retain_content_trough_orientation_change", true);
            if (!retain) {
                logVerbose("openOrientationResettingContentActivity()");

                // Open content which must not be kept through orientation changes.
                Intent lockOrientationActivity = new Intent(BelsatroScreenActivity.this, BelsatroOrientationResettingContentActivity.class);
                PackageManager packageManager = getPackageManager();
                // If this activity is already the orientation-resetting subclass, relaunching it
                // would hand off again and again, so the hand-off happens only from the base
                // class.
                boolean isNotAlreadyContentActivity = !(this instanceof BelsatroOrientationResettingContentActivity);

                // If we do not have the replacement activity, do not make any changes.
                if (isNotAlreadyContentActivity && lockOrientationActivity.resolveActivity(packageManager) != null) {
                    // Relay data as it was.
                    lockOrientationActivity.putExtra("intent_popup_bundle", screenArguments);
                    lockOrientationActivity.putExtra("intent_belsatro_content_type", contentType);

                    // Open and close us.
                    lockOrientationActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lockOrientationActivity);
                    // Finishing and returning right away stops this instance from loading data or
                    // opening a sync connection for content that now lives in the other activity.
                    finish();
                    return;
                }
            }

            // This is the first call to getScreenKey, so any fallback key has already been stored
            // in the arguments before the loads below use it.
            logVerbose("New screen[%s] open", getScreenKey());

            viewPager.setOnDecorViewAddedListener(new g.a_2(this, 11));

            trackView(topBackground);
            trackView(toolbar);
            trackView(secondaryContainer);
            trackView(tertiaryContainer);
            trackView(quaternaryContainer);

            // An empty title falls back on the content type. For example, "upload_image" with no
            // "intent_title" gets the selfie-upload string, while other types leave the title
            // empty so setTitle is skipped.
            this.title = screenArguments.getString("intent_title");
            if (StringUtils.isEmpty(title)) {
                if ("select_image".equals(contentType)) {
                    title = BelsatroSdk.getStringRes(R.string.belsatro_avatar_select_image);
                } else if ("upload_image".equals(contentType)) {
                    title = BelsatroSdk.getStringRes(R.string.belsatro_avatar_upload_selfie);
                }
            }
            this.subTitle = screenArguments.getString("intent_sub_title");

            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                toolbar.setSubtitle(subTitle);
            }

            // The cached load and the live sync below both use getScreenKey, and each reports its
            // data to a ScreenDataCallback on this activity.
            scheduleScreenRefresh();
            BelsatroSdk.instance.startScreenHelper.loadStartScreen(new ResultCallbacks(this, 1));

            FirebaseSync screenSync = new ScreenSync(getScreenKey());
            screenSync.updateListener = new ScreenDataCallback(this);
            screenSync.startConnection(this);
            return;
        }
        finish();
    }

    /**
     * Returns the "screen_key" argument. If that is missing or empty, it reads the stored fallback
     * screen preference and writes it back into the arguments so that later calls and fragments
     * see the same key. When the preference is also absent, null is stored and returned.
     */
    public final String getScreenKey() {
        boolean hasKey = screenArguments.containsKey("screen_key");
        String key = hasKey ? screenArguments.getString("screen_key") : null;

        if (StringUtils.isEmpty(key)) {
            // Fall back to the app's default screen.
            key = BelsatroSdk.instance.preferences.getString("belsatro_app_fallback_screen", null);
            screenArguments.putString("screen_key", key);
        }

        return key;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // These are local names for the message codes this activity reacts to; every other code
        // goes to the parent.
        final int CLOSE_CURRENT = 55;
        final int APP_SCREEN_UPDATE = 49;
        final int APP_PREFERENCES_RELOAD = 66;

        switch (msg.what) {
            case CLOSE_CURRENT:
                // The screen finishes only while it is resumed; otherwise the parent class handles
                // the message.
                if (resumed) {

                    logVerbose("handle-msg: CLOSE_CURRENT");

                    finish();
                    break;
                }
                super.handleMessage(msg);
                break;
            case APP_SCREEN_UPDATE:
            case APP_PREFERENCES_RELOAD: {

                // Clear the fragment hosting the navigation frame...
                cachedIndex = topNavigation.getCachedSelectedIndex();
                topNavigation.setSelectedNavigationIndex(-1);
                // Uses the same frame-id lookup as openNavigation, here with a null key.
                int contentFrameId = BelsatroNavigationData.getTargetFrameID(null);
                FragmentManager fm = getSupportFragmentManager();

                Fragment existing = fm.findFragmentById(contentFrameId);
                if (existing != null) {

                    try {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(existing);
                        // commitAllowingStateLoss lets the removal go through even after state has
                        // been saved, and the catch below logs the IllegalStateException raised
                        // when a commit is not possible.
                        ft.commitAllowingStateLoss();
                        // currentFragment is cleared only when the commit did not throw.
                        currentFragment = null;
                    } catch (IllegalStateException e) {
                        logThrowable(e, "Could not perform fragment remove");
                    }

                }

                logVerbose("App update");
                scheduleScreenRefresh();
            }
            break;
            default:
                // message was not handled here, handle in parent
                super.handleMessage(msg);
                break;
        }

        // Reports every message as handled, including the ones passed on to the parent.
        return true;
    }

    public DeferredException notificationPrefs;

    @Override
    public final void onDestroy() {
        // Remove pending callbacks.
        if (handler != null) {
            // The pending cleanupTask is removed before destruction so it cannot run against a
            // destroyed activity.
            handler.removeCallbacks(cleanupTask);
        }
        super.onDestroy();
    }

    public final ScreenTaskRunnable cleanupTask = new ScreenTaskRunnable(this, 1);

    @Override
    public final void finish() {

        Logger2.log(TAG, "finish()", 3, false, new Object[0]);
        // The pending cleanupTask is removed on every finish through this override.
        handler.removeCallbacks(cleanupTask);
        super.finish();

        // overridePendingTransition has to come right after finish to take effect; passing 0 for
        // both animations disables the close transition for animated closes.
        if (closeAnimated != null && closeAnimated) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        if (title != null)
            toolbar.setTitle(title.toString());
        else
            toolbar.setTitle(null);
    }

    @Override
    public final void setTitle(int titleId) {
        toolbar.setTitle(BelsatroSdk.getStringRes(titleId));
    }

    public View loadingPhaseView;
    public ProgressBar progressBar;

    /**
     * 0 before any phase, 1 while loading and 2 while showing content. Each start method is a
     * no-op when the phase is already its own, and otherwise it logs the change and toggles the
     * spinner container.
     */
    public int contentPhase = 0;
    public final ScreenTaskRunnable loadingTimeoutTask = new ScreenTaskRunnable(this, 2);

    public final void startLoadingPhase() {
        // The timeout task is cancelled even when the loading phase is already active.
        StateHolder.cancelScheduled(loadingTimeoutTask);

        if (loadingPhaseView != null && contentPhase != 1) {
            logVerbose("startLoadingPhase() from[%s] to[%s]", contentPhase, 1);
            contentPhase = 1;
            loadingPhaseView.setVisibility(View.VISIBLE);
        }
    }

    public final void startContentPhase() {
        if (loadingPhaseView != null && contentPhase != 2) {
            logVerbose("startContentPhase() from[%s] to[%s]", contentPhase, 2);
            contentPhase = 2;
            loadingPhaseView.setVisibility(View.GONE);
        }
    }

    public final PageChangeListener refreshTask = new PageChangeListener(this);

    /**
     * Loads the data of the current screen key.
     */
    public final void scheduleScreenRefresh() {
        // Builds a cache entry keyed by the screen key, with a Realm transaction to read stored
        // data. A network request is attached only for a non-empty key, so an empty key relies on
        // the database alone. The maximum age is TimeUnit.DAYS.toMillis(7) = 604,800,000 ms.
        String screenKey = getScreenKey();
        CacheEntry entry = new CacheEntry();

        entry.tag = "screen-helper";
        entry.key = screenKey;
        entry.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(screenKey, 0));

        if (!StringUtils.isEmpty(screenKey)) {
            entry.request = new ScreenRequest(screenKey, null);
        }

        entry.maxAgeMillis = TimeUnit.DAYS.toMillis(7);
        entry.dataCallback = new ScreenDataCallback(this);

        entry.refreshFromDatabase(true);
    }

    /**
     * Applies the color to the screen backgrounds and tints the spinner to contrast with it.
     *
     * @param color - background color.
     */
    public final void applyBackgroundColor(int color) {
        topBackground.setBackgroundColor(color);
        spinnerBackground.setBackgroundColor(color);
        loadingPhaseView.setBackgroundColor(color);

        // The spinner takes a color that contrasts with the new background so it stays visible on
        // it.
        int spinnerColor = BelsatroUtil.color().getContrastColor(color);
        BelsatroUtil.color().setupSpinnerColor(progressBar, spinnerColor);
    }

    public final LinkUtil linkUtils = new LinkUtil(this);

    public Integer cachedIndex = null;

    @Override
    public final void handleBack() {

        // dispatchBack gets the first chance at the press, and the steps below run only when it
        // returns false.
        if (!dispatchBack()) {

            // An open left drawer takes the back press and is closed.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawers();
            } else {
                // Return to the first navigation item before closing the screen.
                if (!navigationOnBack || topNavigation.getCachedSelectedIndex() == 0) {
                    closeScreen();
                } else {
                    topNavigation.setSelectedNavigationIndex(0);
                }
            }
        }
    }

    public final void closeScreen() {
        // For animated screens the pager scrolls to its first page instead of finishing. If that
        // throws, or for plain screens, super.finish is called, which bypasses the finish override
        // above.
        if (closeAnimated != null && closeAnimated) {
            try {
                viewPager.setCurrentItem(0, true);
            } catch (IllegalArgumentException | IllegalStateException e) {
                Logger2.log(TAG, "Problem with closing page closeActivity()", 1, false, new Object[0]);
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    public Boolean hasToolbar;

    public final void setHasToolbar(boolean has) {

        logVerbose("setHasToolbar: %s", has);
        // Only the first call counts. For example, setHasToolbar(false) followed by
        // setHasToolbar(true) leaves the toolbar hidden.
        if (hasToolbar != null) return;
        hasToolbar = has;

        // Maybe it has not been inflated yet?
        if (toolbar != null) {
            // toolbarShown gets a value only here, and until it does, animateToolbar does nothing.
            toolbarShown = has;
            toolbar.setVisibility(has ? View.VISIBLE : View.GONE);
            // The drawer is pushed down by the toolbar dimension when the toolbar shows, and by 0
            // otherwise.
            int extraMargin = has ? getResources().getDimensionPixelSize(2131165292) : 0;
            BelsatroUtil.view(drawerLayout).setMarginTop(extraMargin);
        }

        if (has) {
            // Showing a toolbar also takes the window out of fullscreen.
            setFullscreen(false);
        }

    }

    public final void setNavigationBlock(BelsatroNavigationBlockData block) {
        if (block == null) {
            return;
        }

        // Setup the toggle button for hamburger icon.
        if (toolbar != null) {

            // The drawer toggle is created with 0 for both of its description string resources.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
            toolbar.setDrawerToggle(toggle);
            toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 1));
        }

        // Update the action bar to show home button.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (toolbar != null && toolbar.getDrawerToggle() != null) {
            if (drawerLayout != null) {
                // Unlocking the drawer lets it open. The toggle and this activity both listen to
                // it, so the icon follows the drawer and onDrawerClosed can run deferred
                // navigation, and syncState draws the icon for the current state.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.addDrawerListener(toolbar.getDrawerToggle());
                drawerLayout.addDrawerListener(this);
            }
            toolbar.getDrawerToggle().syncState();
        }

        // The bottom bar shows the block and reports its selections to onNavigationDataSelected.
        bottomNavigation.setNavigationBlock(block);
        bottomNavigation.setOnNavigationDataListener(this);

        invalidateOptionsMenu();
    }

    public Boolean toolbarShown = null;

    public final void animateToolbar(boolean show) {
        // Nothing happens while the toolbar is GONE, before setHasToolbar has run, or when the
        // requested state is already current.
        if (toolbar.getVisibility() == View.GONE || toolbarShown == null || show == toolbarShown) {
            // bail out when the toolbar is not supposed to hide or its same state
            return;
        }

        toolbarShown = show;

        // get margins from layout parameters
        final ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

        // clearAnimation stops any view animation on the toolbar before the margin animation
        // starts.
        toolbar.clearAnimation();
        // need to use value animator due to marginTop -property limitations
        ValueAnimator animator;
        if (show) {
            // With a toolbar dimension of h, showing animates the top margin from the lower of the
            // current margin and -h up to 0 over 400 ms, and hiding animates it from 0 down to -h.
            // A ValueAnimator is used because the top margin is not an animatable view property.
            animator = ValueAnimator.ofInt(Math.min(margins.topMargin,
                    -getResources().getDimensionPixelSize(2131165291)), 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(400);

            animator.addUpdateListener(new TopMarginAnimator(this, margins, 0));
        } else {
            animator = ValueAnimator.ofInt(0, -getResources().getDimensionPixelSize(2131165291));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(400);

            animator.addUpdateListener(new TopMarginAnimator(this, margins, 1));
        }
        animator.start();
    }

    public final ActivityClickListener moreClickListener = new ActivityClickListener(this, 3);

    public final void addToolbarButton(MenuAction action) {

        int bgColor = toolbar.getBackgroundColor();
        int tint = BelsatroUtil.color().getContrastColor(bgColor);
        // A text color that is not set defaults to one that contrasts with the toolbar background.
        if (action.textColor == null) {
            action.textColor = tint;
        }

        // Show a single button directly, more than one behind a "more" button.
        ArrayList items = navigationAdapter.items;
        // The action is appended under its key, and the toolbar changes only when insertItem
        // returns true.
        if (navigationAdapter.insertItem(items.size(), action.key, action, Integer.MIN_VALUE)) {
            navigationAdapter.notifyDataSetChanged();

            // A single action is shown directly on the toolbar. For example, adding a second
            // action swaps it for a "MORE" button with the more icon, in the same contrast color,
            // using moreClickListener.
            if (items.size() == 1) {
                toolbar.setRightButton((MenuAction) navigationAdapter.getItemValue(0));
            } else {
                MenuAction preview = new MenuAction("MORE");
                preview.text = "";
                preview.iconColor = tint;
                preview.iconResId = R.drawable.belsatro_ic_more_vertical_24dp;
                preview.clickListener = moreClickListener;
                preview.textColor = tint;

                toolbar.setRightButton(preview);
            }
        }
    }

    public final MultiTypeAdapter navigationAdapter = new MultiTypeAdapter(0);

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // The drawer toggle is told about configuration changes so its icon stays correct.
        if (toolbar.getDrawerToggle() != null) {
            ActionBarDrawerToggle toggle = toolbar.getDrawerToggle();
            toggle.onConfigurationChanged(config);
        }
        if (topNavigation != null) {
            topNavigation.setMaxWidth(BelsatroUtil.view().getWindowWidth(this));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // An OK item runs onOkClick with a null view, and the checks below still run for it.
        if (item.getItemId() == R.id.action_ok) {
            onOkClick(null);
        }

        if (toolbar.getDrawerToggle() != null) {
            ActionBarDrawerToggle toggle = toolbar.getDrawerToggle();
            if (item.getItemId() == android.R.id.home) {
                // When a drawer toggle exists, the home item is always consumed here, whatever the
                // toggle itself returns.
                toggle.onOptionsItemSelected(item);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // syncState runs after onPostCreate because restored drawer state is in place by then.
        if (toolbar.getDrawerToggle() != null) {
            toolbar.getDrawerToggle().syncState();
        }
    }

    public CardView overlayCard;

    public final void setOverlayVisible(boolean visible) {

        if (overlayVisible == visible) {
            //can ignore since it is the same state
            return;
        }
        overlayVisible = visible;

        // The height is 0 before the card has been laid out.
        int translation = overlayCard.getHeight();

        if (visible) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.animate().alpha(1.0f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(400)
                    .setListener(null)
                    .start();

            // Without a measured height, estimate the card height from the window.
            if (translation <= 1) {
                // For example, a window 1920 px tall gives an estimated card height of 640 px,
                // which is the offset the card slides down from.
                translation = BelsatroUtil.view().getWindowHeight(this) / 3;
            }

            overlayCard.setVisibility(View.VISIBLE);
            overlayCard.setTranslationY(-translation);
            overlayCard.animate()
                    .translationY(0f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(null)
                    .start();
        } else {
            // Hiding fades the overlay out over 200 ms and slides the card up by its height; the
            // listeners set each view to GONE once its animation ends.
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new HideOnEndListener(overlayView, View.GONE))
                    .start();

            overlayCard.animate().translationY(-translation)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new HideOnEndListener(overlayCard, View.GONE))
                    .start();
        }
    }

    public void addOverlay(View view) {
        // The view is not added again if it is already a direct child, or if another direct child
        // already has the same id.
        if (overlayContainer.indexOfChild(view) < 0) {
            // Skip when a view with the same id is already shown.
            View existing = overlayContainer.findViewById(view.getId());
            if (existing != null && overlayContainer.indexOfChild(existing) >= 0) {
                return;
            }
            overlayContainer.addView(view);
            view.bringToFront();
            // The large translationZ, together with bringToFront, draws the overlay above siblings
            // that have elevation.
            ViewCompat.setTranslationZ(view, 2.1474836E09F);
        }
    }

    public void removeOverlay(View view) {
        overlayContainer.removeView(view);
    }

    public BelsatroNavigationLayout bottomNavigation;
    public View overlayView;

    public final ActivityClickListener overlayClickListener = new ActivityClickListener(this, 4);

    public ParticipantBindTask pendingDrawerAction = null;

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Runs the navigation that onNavigationDataSelected deferred until the drawer had closed.
        if (pendingDrawerAction != null) {
            pendingDrawerAction.run();
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public final void onNavigationDataSelected(String targetFrameIdKey, BelsatroNavigationData data) {
        // With the left drawer open, navigation waits until the drawer has closed, and the current
        // frame fades to alpha 0 over 200 ms in the meantime; openNavigation later restores full
        // alpha.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            // Perform navigation data next after drawer is closed smoothly.
            pendingDrawerAction = new ParticipantBindTask(this, targetFrameIdKey, data, 15);
            drawerLayout.closeDrawer(Gravity.LEFT);
            // Use alpha to hide the current navigation quickly.
            findViewById(BelsatroNavigationData.getTargetFrameID(targetFrameIdKey))
                    .animate().alpha(0f).setDuration(200).start();
        } else {
            openNavigation(targetFrameIdKey, data);
        }
    }

    /**
     * Puts a "DONE" action labelled with the send string on the right of the toolbar.
     */
    public final void setDoneButton() {
        String titleString = BelsatroSdk.getStringRes(R.string.belsatro_contact_send);

        BelsatroToolbar toolbar = this.toolbar;
        MenuAction preview = new MenuAction("DONE");
        preview.text = titleString;
        preview.clickListener = new ActivityClickListener(this, 0);
        toolbar.setRightButton(preview);
    }

    public final void openNavigation(String targetFrameIdKey, BelsatroNavigationData data) {

        // A null item is ignored.
        if (data == null) {
            return;
        }

        // Animated screens open the item as new content through a ContentClickListener instead of
        // replacing a fragment in this screen.
        if (closeAnimated != null && closeAnimated) {

            ContentClickListener click = new ContentClickListener();
            click.bindNavigation(data);
            click.open();
        } else {
            // Either toolbar is hidden by data or has the special treatment for web shown screens.
            boolean useSpecialToolbar = data.isToolbarHidden() || (getResources().getBoolean(R.bool.belsatro_toolbar_hidden_for_web)
                    && data.getInternalUrl() != null
                    && data.getInternalUrl().contains("web"));

            animateToolbar(!useSpecialToolbar);

            String internalUrl = data.getInternalUrl();

            // Fetch main containing frame to see if it uses the same URL already.
            int contentFrameId = BelsatroNavigationData.getTargetFrameID(targetFrameIdKey);
            Fragment containingFrame = getSupportFragmentManager().findFragmentById(contentFrameId);

            // The existing fragment's arguments replace screenArguments before the URL check. When
            // the stored URL is non-empty and equal to the new one, the method returns without
            // reloading.
            if (containingFrame != null) {

                Bundle fragArgs = containingFrame.getArguments();
                if (fragArgs != null)
                    screenArguments = fragArgs;

                String prevUrl = screenArguments.getString("intent_internal_url", null);
                if (!TextUtils.isEmpty(prevUrl) && TextUtils.equals(prevUrl, internalUrl)) {
                    // We already have this URLs data displayed...
                    return;
                }
            }

            // Clear overlays if those exist.
            setOverlayVisible(false);
            // Overlay items and the right-hand toolbar button from the previous page are cleared
            // before this page adds its own.
            navigationAdapter.clearItems();

            // Remove previous toolbar buttons.
            toolbar.setRightButton(null);

            // Add the open buttons for this page if such
            BelsatroNavigationData topRight = screenData == null ? null : screenData.getTopRightButton();
            if (toolbar != null && topRight != null) {
                String buttonId = screenData.getKey();
                MenuAction preview = new MenuAction(buttonId);
                preview.navigationData = topRight;
                addToolbarButton(preview);
            }

            // Make sure the frame is set to full alpha.
            View frame = findViewById(contentFrameId);
            if (frame != null) {
                // Restores full alpha after the fade in onNavigationDataSelected, or while the
                // frame is still animating.
                if (BelsatroUtil.view().isAnimating(frame) || frame.getAlpha() < 1f) {
                    frame.animate().alpha(1f).setDuration(133L).start();
                }
            }

            LinkEngine inputArgs = BelsatroUtil.link(internalUrl);
            // The link's data is merged in first, overwriting any keys it shares; the URL keys and
            // the in-fragment flag written next take priority over the link's data.
            screenArguments.putAll(inputArgs.getData());
            screenArguments.putString("intent_internal_url", internalUrl);
            screenArguments.putString("intent_error_internal_url", data.getErrorInternalUrl());
            screenArguments.putBoolean("intent_in_screen_fragment", true);

            // setArguments is called only when a fragment is returned.
            ContentFragment fragment = BelsatroNavigationData.getTargetFrame(this, screenArguments);
            if (fragment != null) {
                fragment.setArguments(screenArguments);
            }

            BelsatroNavigationData.analyticsInternalUrl(internalUrl, null, "click");

            replaceFragment(contentFrameId, fragment);

            // Clear the old selection when the data is not part of the navigation.
            if (!topNavigation.navItems.contains(data)) {
                topNavigation.setSelectedNavigation(null);
            }
            if (!bottomNavigation.navItems.contains(data)) {
                bottomNavigation.setSelectedNavigation(null);
            }
        }

    }

}
