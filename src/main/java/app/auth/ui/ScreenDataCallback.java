/*
 * Applies loaded screen data to a BelsatroScreenActivity and decides what kind of content the
 * screen shows. onData stores the data on the activity and resolves the content type from the
 * arguments or the navigation items. It then sets up the pending pager adapter, the window and the
 * swipe-to-close page for that type. For most types it also applies colours, the menu navigation
 * block, toolbar buttons, ad views and the bottom-navigation selection. All state lives in
 * activity fields, and the order matters: contentType and screenArguments are set first, then the
 * adapter, then closeAnimated, which later steps read. onUpdate only asks the activity to schedule
 * a refresh.
 */
package app.auth.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.app.BelsatroToolbarData;
import com.belsatro.sdk.db.realm.model.article.BelsatroGradient;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;

import app.base.BaseFragment;
import app.firebasesync.UpdateListener;
import belsatro.sdk.core.BelsatroSdk;
import data.loader.DataCallback;
import logging.Logger2;
import menu.MenuAction;
import app.sdk.callbacks.SdkCallbackRouter;
import util.StringUtils;

/**
 * Holds only the activity reference, so repeated calls work on the same activity fields and see
 * what earlier calls left there.
 */
public final class ScreenDataCallback implements DataCallback, UpdateListener {
    public final BelsatroScreenActivity activity;

    public ScreenDataCallback(BelsatroScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects a BelsatroScreenData or null, and any other type fails the cast. A null value still
     * overwrites the activity's screenData with null and skips all further work.
     */
    @Override
    public final void onData(Object data) {
        BelsatroScreenActivity screenActivity = activity;
        if ((screenActivity.screenData = (BelsatroScreenData) data) != null) {
            // The type is resolved only while the activity has none, so a second onData call keeps
            // the type and arguments chosen the first time.
            if (StringUtils.isBlank(screenActivity.contentType)) {
                // The first choice is the type encoded in the link built from the screen
                // arguments.
                LinkEngine linkEngine = BelsatroUtil.link(screenActivity.screenArguments);
                String type = linkEngine.getType();
                screenActivity.contentType = type;
                // A missing type or the generic "screen" type marks a container, and the real type
                // comes from the default nav item, else from the first bottom-nav entry, else it
                // stays null. For example, arguments of type "screen" with a default item whose
                // internal URL has type "video" leave contentType as "video".
                if (type == null || type.equals("screen")) {
                    BelsatroScreenData screenData = screenActivity.screenData;
                    if (screenData != null) {
                        BelsatroNavigationData defaultNavItem = screenData.getDefaultNavItem();
                        if (defaultNavItem != null) {
                            LinkEngine navEngine = BelsatroUtil.link(defaultNavItem.getInternalUrl());
                            screenActivity.contentType = navEngine.getType();
                            // The nav item's URL data is merged into the arguments, and a null
                            // result keeps the existing bundle.
                            Bundle bundle = navEngine.updateDataFromUrl(screenActivity.screenArguments);
                            if (bundle != null) {
                                screenActivity.screenArguments = bundle;
                            }
                        } else if (screenActivity.screenData.getBottomNav() != null
                                && screenActivity.screenData.getBottomNav().getNavList() != null
                                && screenActivity.screenData.getBottomNav().getNavList().size() > 0) {
                            // Used only when there is no default item but the bottom-nav list has
                            // at least one entry.
                            BelsatroNavigationData firstNav = (BelsatroNavigationData) screenActivity.screenData
                                    .getBottomNav().getNavList().first();
                            if (firstNav != null) {
                                LinkEngine navEngine = BelsatroUtil.link(firstNav.getInternalUrl());
                                screenActivity.contentType = navEngine.getType();
                                Bundle bundle = navEngine.updateDataFromUrl(screenActivity.screenArguments);
                                if (bundle != null) {
                                    screenActivity.screenArguments = bundle;
                                }
                            } else {
                                // With no usable first entry, the type is cleared so that the
                                // check below finishes the screen.
                                screenActivity.contentType = null;
                            }
                        } else {
                            screenActivity.contentType = null;
                        }
                    }
                }
            }
            // A screen left with no type, or with the "app" type, has no content page to show and
            // is finished.
            if (TextUtils.isEmpty(screenActivity.contentType) || "app".equals(screenActivity.contentType)) {
                screenActivity.logDebug("Closing screen[%s] without type", screenActivity.getScreenKey());
                screenActivity.finish();
            }
            // The adapter is built only once, from the type and arguments as they are at that
            // moment. Later calls reuse it and only give it fresh screen data below.
            if (screenActivity.pendingAdapter == null) {
                screenActivity.pendingAdapter = new ContentPagerAdapter(screenActivity,
                        screenActivity.getSupportFragmentManager(), screenActivity.contentType,
                        screenActivity.screenArguments);
            }
            // An explicit swipe-to-close flag in the arguments overrides the value stored in the
            // loaded data.
            if (screenActivity.screenArguments.containsKey("intent_is_swipe_to_close")) {
                screenActivity.screenData.setSwipeToClose(
                        screenActivity.screenArguments.getBoolean("intent_is_swipe_to_close"));
            }
            ContentPagerAdapter adapter = screenActivity.pendingAdapter;
            BelsatroScreenData adapterData = screenActivity.screenData;
            adapter.screenData = adapterData;
            // The adapter keeps its own copy of the type, and a "screen" type there (compared
            // ignoring case) is swapped for the default nav item's type.
            if ("screen".equalsIgnoreCase(adapter.contentType) && adapterData != null) {
                BelsatroNavigationData defaultNavItem = adapterData.getDefaultNavItem();
                if (defaultNavItem != null) {
                    adapter.contentType = BelsatroUtil.link(defaultNavItem.getInternalUrl()).getType();
                }
            }
            if (adapter.contentType != null) {
                // The host comes from the adapter's activity reference, and a null host skips all
                // window and pager setup below.
                BelsatroScreenActivity hostActivity = (BelsatroScreenActivity) adapter.activityRef.get();
                if (hostActivity != null) {
                    Boolean swipeToClose;
                    // Each type sets window input mode and toolbar visibility and may force the
                    // swipe flag. A null flag means it is taken from the screen data afterwards.
                    switch (adapter.contentType) {
                        case "select_image":
                            hostActivity.setDoneButton();
                            swipeToClose = null;
                            break;
                        case "upload_image":
                            hostActivity.getWindow().setSoftInputMode(18);
                            swipeToClose = Boolean.FALSE;
                            hostActivity.setDoneButton();
                            hostActivity.setHasToolbar(true);
                            break;
                        case "survey":
                            swipeToClose = Boolean.FALSE;
                            hostActivity.getWindow().setSoftInputMode(19);
                            break;
                        case "update":
                            hostActivity.applyBackgroundColor(hostActivity.getResources().getColor(2131099700));
                            hostActivity.setHasToolbar(false);
                            swipeToClose = null;
                            break;
                        case "select_location":
                        // Location and share pages run full screen over a transparent spinner
                        // background, with no toolbar, and always swipe to close.
                        case "share":
                            hostActivity.getWindow().setSoftInputMode(21);
                            swipeToClose = Boolean.TRUE;
                            hostActivity.setFullscreen(true);
                            hostActivity.applyBackgroundColor(hostActivity.getResources().getColor(2131099702));
                            hostActivity.spinnerBackground.setBackgroundColor(0);
                            hostActivity.setHasToolbar(false);
                            break;
                        case "edit_contest_participant":
                            swipeToClose = null;
                            hostActivity.getWindow().setSoftInputMode(19);
                            break;
                        case "image":
                        case "participant":
                            swipeToClose = Boolean.FALSE;
                            hostActivity.setHasToolbar(false);
                            break;
                        case "video":
                            swipeToClose = Boolean.FALSE;
                            hostActivity.setHasToolbar(false);
                            hostActivity.setFullscreen(true);
                            break;
                        case "pending_purchase":
                        case "contest":
                            swipeToClose = Boolean.FALSE;
                            hostActivity.setHasToolbar(true);
                            break;
                        case "consent":
                            swipeToClose = Boolean.FALSE;
                            hostActivity.setHasToolbar(false);
                            hostActivity.applyBackgroundColor(hostActivity.getResources().getColor(2131099700));
                            break;
                        default:
                            swipeToClose = null;
                            break;
                    }
                    // Types that do not force the flag use the screen data's own value, or false
                    // when the adapter has no data.
                    if (swipeToClose == null) {
                        BelsatroScreenData adapterScreen = adapter.screenData;
                        if (adapterScreen != null) {
                            swipeToClose = adapterScreen.isSwipeToClose();
                        } else {
                            swipeToClose = Boolean.FALSE;
                        }
                    }
                    // Screens with a bottom navigation never close by swiping
                    if (swipeToClose && adapter.screenData.getBottomNav() != null) {
                        swipeToClose = Boolean.FALSE;
                    }
                    // The same flag decides whether the adapter adds an empty first page, which is
                    // the page the user swipes to in order to close.
                    boolean hasClosingPage = swipeToClose;
                    adapter.useEmptyFirstPage = hasClosingPage;
                    BelsatroScreenActivity pageActivity = (BelsatroScreenActivity) adapter.activityRef.get();
                    if (pageActivity != null) {
                        Boolean configured = pageActivity.closeAnimated;
                        // closeAnimated is written only once per activity. A later call with a
                        // different flag only logs both values, so the pager layout chosen first
                        // stays in place.
                        if (configured != null) {
                            pageActivity.logDebug("Already has closing page configured [%s / %s]", configured,
                                    swipeToClose);
                        } else {
                            pageActivity.closeAnimated = swipeToClose;
                            pageActivity.logVerbose("setHasClosingPage: %s", swipeToClose);
                            // With a closing page, the plain content root is hidden (GONE) and the
                            // view pager is enabled to show the content instead. Without one, the
                            // reverse applies.
                            pageActivity.contentRoot.setVisibility(hasClosingPage ? 8 : 0);
                            pageActivity.viewPager.setEnabled(hasClosingPage);
                            if (hasClosingPage) {
                                pageActivity.spinnerBackground.setOnClickListener(
                                        new ActivityClickListener(pageActivity, 5));
                            } else {
                                pageActivity.spinnerBackground.setOnClickListener(null);
                            }
                            // The adapter is attached only once. Item 1 is selected without
                            // animation so the empty page 0 sits before the content, and the
                            // refresh task then follows page changes.
                            if (hasClosingPage && pageActivity.viewPager.getAdapter() == null) {
                                pageActivity.viewPager.setAdapter(pageActivity.pendingAdapter);
                                pageActivity.viewPager.setCurrentItem(1, false);
                                pageActivity.viewPager.addOnPageChangeListener(pageActivity.refreshTask);
                            }
                            // Refreshes the pager after useEmptyFirstPage may have changed its
                            // page count.
                            pageActivity.pendingAdapter.notifyDataSetChanged();
                        }
                    }
                    String pageType = adapter.contentType;
                    // When this boolean resource is false, orientation is locked for every type.
                    // Otherwise only "web" pages unlock it, setting orientationOverride to true if
                    // it was still null. Other types leave orientation untouched.
                    if (!hostActivity.getResources().getBoolean(2131034136)) {
                        hostActivity.setOrientationLocked(true);
                    } else if ("web".equalsIgnoreCase(pageType)) {
                        if (hostActivity.orientationOverride == null) {
                            hostActivity.orientationOverride = Boolean.TRUE;
                        }
                        hostActivity.setOrientationLocked(false);
                    }
                }
            }
            // The layout phase reads contentType and closeAnimated as set above, so it must run
            // after them.
            if (screenActivity.screenData != null) {
                String contentType = screenActivity.contentType;
                if (contentType != null) {
                    // The image pick, image upload and participant edit types skip all styling,
                    // navigation, toolbar and ad setup. They only get their content and the
                    // toolbar status colour at the end.
                    switch (contentType) {
                        case "select_image":
                        case "upload_image":
                        case "edit_contest_participant":
                            // Their content still goes into the fragment container when the
                            // screen has no closing page (nothing else places it).
                            if (Boolean.FALSE.equals(screenActivity.closeAnimated) && screenActivity.currentFragment == null) {
                                screenActivity.replaceFragment(2131362084, (BaseFragment) screenActivity.pendingAdapter.getItem(0));
                            }
                            break;
                        // Every exit of this branch returns, so the status-bar colour step after
                        // the switch runs only for the three types handled above.
                        default: {
                            String screenKey = screenActivity.getScreenKey();
                            BelsatroScreenData screenData = screenActivity.screenData;
                            if (screenData == null) {
                                screenActivity.logDebug("Screen data is null for key: %s", screenKey);
                                return;
                            }
                            // True only for a non-empty bottom-nav list. Further down it stops the
                            // content fragment from being placed directly into the container.
                            screenActivity.navigationOnBack = screenData.getBottomNav() != null
                                    && screenActivity.screenData.getBottomNav().getNavList() != null
                                    && screenActivity.screenData.getBottomNav().getNavList().size() > 0;
                            BelsatroNavigationBlockData menuNav = screenActivity.screenData.getMenuNav();
                            if (menuNav != null) {
                                screenActivity.setNavigationBlock(menuNav);
                            } else {
                                // With no menu nav in the data, the navigation block is filled
                                // once the start screen key has loaded, rather than right away.
                                BelsatroSdk.instance.startScreenHelper.loadStartScreen(
                                        new ScreenKeyTask(0, screenActivity, screenKey));
                            }
                            BelsatroStyle style = screenActivity.screenData.getStyle();
                            // Defaults are the status-bar colour resource and the top background's
                            // current colour if it is a plain ColorDrawable, else a colour
                            // resource. The style's primary hex colour replaces the first when it
                            // is non-empty, and its background hex colour replaces the second when
                            // it is non-null.
                            int statusBarColor = ContextCompat.getColor(screenActivity, 2131099751);
                            int backgroundColor;
                            if (screenActivity.topBackground.getBackground() instanceof ColorDrawable) {
                                backgroundColor = ((ColorDrawable) screenActivity.topBackground.getBackground())
                                        .getColor();
                            } else {
                                backgroundColor = BelsatroSdk.getColorRes(2131099748);
                            }
                            BelsatroGradient bgGradient;
                            if (style != null) {
                                if (!TextUtils.isEmpty(style.getPrimaryColor())) {
                                    statusBarColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
                                }
                                if (style.getBgColor() != null) {
                                    backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor());
                                }
                                bgGradient = style.getBgGradient();
                                style.getBgImage();
                            } else {
                                bgGradient = null;
                            }
                            // A gradient covers the top, spinner and loading backgrounds. The
                            // spinner is tinted with the contrast of backgroundColor, which is the
                            // flat colour and not the gradient. Without a gradient, that flat
                            // colour is applied instead.
                            if (bgGradient != null) {
                                BelsatroUtil.view(screenActivity.topBackground).setBackgroundGradient(bgGradient);
                                BelsatroUtil.view(screenActivity.spinnerBackground).setBackgroundGradient(bgGradient);
                                BelsatroUtil.view(screenActivity.loadingPhaseView).setBackgroundGradient(bgGradient);
                                int contrastColor = BelsatroUtil.color().getContrastColor(backgroundColor);
                                BelsatroUtil.color().setupSpinnerColor(screenActivity.progressBar, contrastColor);
                            } else {
                                screenActivity.applyBackgroundColor(backgroundColor);
                            }
                            // The navigation bar uses the bottom-nav style's background when it is
                            // not blank, otherwise a colour resource.
                            int navigationBarColor = BelsatroSdk.getColorRes(2131099708);
                            BelsatroScreenData colorData = screenActivity.screenData;
                            if (colorData != null) {
                                BelsatroNavigationBlockData bottomNav = colorData.getBottomNav();
                                if (bottomNav != null) {
                                    BelsatroStyle navStyle = bottomNav.getStyle();
                                    if (navStyle != null) {
                                        String bgColor = navStyle.getBgColor();
                                        if (!StringUtils.isBlank(bgColor)) {
                                            navigationBarColor = BelsatroUtil.color().hexToColor(bgColor);
                                        }
                                    }
                                }
                            }
                            BelsatroUtil.view().setNavigationBarColor(screenActivity, navigationBarColor);
                            BelsatroUtil.view().setStatusBarColor(screenActivity, statusBarColor);
                            // Every styled screen gets this input mode, replacing any mode set by
                            // the type switch above.
                            screenActivity.getWindow().setSoftInputMode(18);
                            // With no navigation items, the toolbar's right button is removed and
                            // the item list is cleared.
                            if (screenActivity.navigationAdapter.items.size() <= 0) {
                                screenActivity.toolbar.setRightButton(null);
                                screenActivity.navigationAdapter.clearItems();
                            }
                            BelsatroNavigationData topRightButton;
                            // The data's top-right button is left out when the arguments point at
                            // the studio profile internal URL.
                            if (screenActivity.screenData == null || "belsatro://studio/profile"
                                    .equals(screenActivity.screenArguments.getString("intent_internal_url"))) {
                                topRightButton = null;
                            } else {
                                topRightButton = screenActivity.screenData.getTopRightButton();
                            }
                            // The button is added as a toolbar action keyed by the screen key,
                            // with the navigation item attached.
                            if (screenActivity.toolbar != null && topRightButton != null) {
                                String key = screenActivity.screenData.getKey();
                                MenuAction action = new MenuAction(key);
                                action.navigation = topRightButton;
                                screenActivity.addToolbarButton(action);
                            }
                            BelsatroToolbarData toolbarData = screenActivity.screenData.getToolbar();
                            if (screenActivity.toolbar != null) {
                                // The drawer layout is offset by the toolbar height resource only
                                // when the data defines a toolbar. The toolbar is then set up with
                                // that data, which may be null.
                                int marginTop = toolbarData != null
                                        ? screenActivity.getResources().getDimensionPixelSize(2131165292)
                                        : 0;
                                BelsatroUtil.view(screenActivity.drawerLayout).setMarginTop(marginTop);
                                screenActivity.toolbar.setupToolbar(toolbarData);
                                // The main-screen button check below runs only when the memory
                                // cache holds a toolbar factory.
                                if (BelsatroSdk.instance.memoryCache.toolbarFactory != null) {
                                    BelsatroScreenData keyData = screenActivity.screenData;
                                    BelsatroToolbar screenToolbar = screenActivity.toolbar;
                                    // The studio main screen gets an extra "My apps" button
                                    if ("ag1zfmxvdmVudGVkYXBwciMLEgNBcHAYgIDA1qfjuggMCxIGU2NyZWVuGICAwJaYtbwIDA"
                                            .equals(keyData.getKey())
                                            || "ag5zfmxvdmVudGVkdGVzdHIjCxIDQXBwGICAgKbJ_4cJDAsSBlNjcmVlbhiAgID25MqDCQw"
                                            .equals(keyData.getKey())) {
                                        Logger2.log("StudioToolbarFactory", "Main Screen toolbar mod", 0, false);
                                        BelsatroSdk.getContext().getResources().getBoolean(2131034132);
                                        // The count is read through a realm transaction, and only
                                        // a positive value adds the button. A null count or zero
                                        // leaves the toolbar as it is.
                                        Long appCount = (Long) BelsatroRealmHelper
                                                .transaction((BelsatroRealmHelper.BelsatroTransaction) new SdkCallbackRouter(14))
                                                .getData();
                                        if (appCount != null && appCount > 0L) {
                                            MenuAction myAppsAction = new MenuAction("My apps");
                                            myAppsAction.title = "My apps";
                                            myAppsAction.iconRes = 2131230897;
                                            // The button's link opens an internal URL and passes
                                            // "My apps" as the sub title.
                                            ContentClickListener intent = new ContentClickListener();
                                            intent.setInternalUrl("belsatro://my/apps");
                                            intent.args.putString("intent_sub_title", "My apps");
                                            myAppsAction.link = intent;
                                            screenToolbar.setRightButton(myAppsAction);
                                        }
                                    }
                                }
                                // The toolbar is shown only when the screen data defines one.
                                screenActivity.setHasToolbar(toolbarData != null);
                            }
                            // The three ad containers are emptied on each call so repeated loads
                            // do not stack ad views. Each ad slot present in the data (top,
                            // bottom, over) gets its own BelsatroAdView.
                            screenActivity.secondaryContainer.removeAllViews();
                            screenActivity.tertiaryContainer.removeAllViews();
                            screenActivity.quaternaryContainer.removeAllViews();
                            AdData adTop = screenActivity.screenData.getAdTop();
                            BelsatroAdView topAdView;
                            if (adTop == null) {
                                topAdView = null;
                            } else {
                                topAdView = new BelsatroAdView(screenActivity);
                                topAdView.updateAdData(adTop);
                            }
                            AdData adBottom = screenActivity.screenData.getAdBottom();
                            BelsatroAdView bottomAdView;
                            if (adBottom == null) {
                                bottomAdView = null;
                            } else {
                                bottomAdView = new BelsatroAdView(screenActivity);
                                bottomAdView.updateAdData(adBottom);
                            }
                            AdData adOver = screenActivity.screenData.getAdOver();
                            BelsatroAdView overAdView;
                            if (adOver == null) {
                                overAdView = null;
                            } else {
                                overAdView = new BelsatroAdView(screenActivity);
                                overAdView.updateAdData(adOver);
                            }
                            if (topAdView != null) {
                                // Each ad view fills its container, since -1 is MATCH_PARENT.
                                screenActivity.secondaryContainer.addView(topAdView, new FrameLayout.LayoutParams(-1, -1));
                            }
                            if (bottomAdView != null) {
                                screenActivity.tertiaryContainer.addView(bottomAdView,
                                        new FrameLayout.LayoutParams(-1, -1));
                            }
                            if (overAdView != null) {
                                screenActivity.quaternaryContainer.addView(overAdView,
                                        new FrameLayout.LayoutParams(-1, -1));
                            }
                            // Without a closing page and without bottom navigation, content
                            // fragment 0 goes straight into the container, and only when no
                            // fragment is current yet.
                            if (Boolean.FALSE.equals(screenActivity.closeAnimated)
                                    && screenActivity.currentFragment == null && !screenActivity.navigationOnBack) {
                                screenActivity.replaceFragment(2131362084,
                                        (BaseFragment) screenActivity.pendingAdapter.getItem(0));
                            }
                            BelsatroScreenData navData = screenActivity.screenData;
                            BelsatroNavigationBlockData bottomNav = navData.getBottomNav();
                            int navHeight;
                            // The top navigation wraps its content (-2, WRAP_CONTENT) when a
                            // bottom nav exists and its list is null or non-empty. The bottom bar
                            // then takes the dimension resource height. An empty list or no bottom
                            // nav collapses both to zero height.
                            if (bottomNav != null
                                    && (bottomNav.getNavList() == null || !bottomNav.getNavList().isEmpty())) {
                                navHeight = -2;
                            } else {
                                navHeight = 0;
                            }
                            screenActivity.topNavigation.getLayoutParams().height = navHeight;
                            screenActivity.bottomBar.getLayoutParams().height = navHeight == 0
                                    ? 0
                                    : BelsatroSdk.getDimensionRes(2131165818);
                            // With no bottom nav there is nothing to select.
                            if (bottomNav == null) {
                                return;
                            }
                            screenActivity.topNavigation.setNavigationBlock(bottomNav);
                            BelsatroNavigationData defaultNavItem = navData.getDefaultNavItem();
                            // The selection order is a pending index stored on the activity (used
                            // once, then cleared), else the nav view's own cached index, if it is
                            // in range. After that comes the default item, then item 0. For
                            // example, index 2 with 3 items selects 2, while index 5 with 3 items
                            // falls through to the default item.
                            Integer cachedIndex = screenActivity.cachedIndex;
                            int selectedIndex;
                            if (cachedIndex != null) {
                                selectedIndex = cachedIndex;
                                screenActivity.cachedIndex = null;
                            } else {
                                selectedIndex = screenActivity.topNavigation.getCachedSelectedIndex();
                            }
                            if (selectedIndex >= 0 && selectedIndex < screenActivity.topNavigation.getNavItemCount()) {
                                screenActivity.topNavigation.setSelectedNavigationIndex(selectedIndex);
                                return;
                            }
                            if (defaultNavItem != null) {
                                screenActivity.topNavigation.setSelectedNavigation(defaultNavItem);
                                return;
                            }
                            if (screenActivity.topNavigation.getNavItemCount() > 0) {
                                screenActivity.topNavigation.setSelectedNavigationIndex(0);
                            }
                            return;
                        }
                    }
                }
                // Only the three image and participant types reach this status-bar colour step.
                BelsatroToolbar toolbar = screenActivity.toolbar;
                if (toolbar != null) {
                    toolbar.setStatusBarColor(BelsatroSdk.getColorRes(2131099751));
                }
            }
        }
    }

    /**
     * Called by the update source. It only hands off to the activity's refresh scheduling and
     * reloads nothing here.
     */
    @Override
    public final void onUpdate() {
        activity.scheduleScreenRefresh();
    }
}
