package app.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.activity.content.BelsatroOpaqueScreenActivity;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.web.BelsatroCCT;
import com.belsatro.sdk.activity.web.BelsatroTWA;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import analytics.Analytics;
import analytics.AnalyticsEventBuilder;
import belsatro.sdk.core.BelsatroSdk;
import app.event.dispatch.MessageBus;
import logging.Logger2;
import util.ObjectUtil;
import util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public final class ContentClickListener implements View.OnClickListener, View.OnLongClickListener {
    private static final String LOG_TAG = "OnBelsatroContentClick";

    /**
     * Types that open in BelsatroOpaqueScreenActivity when that activity is declared in the
     * manifest; the only entry is video, matched against contentType or the type derived from the
     * internal URL.
     */
    public static final String[] TYPES = {
            "video"};

    public String contentType = null;

    /**
     * Every setter writes here, and screen intents carry the whole bundle as intent_popup_bundle;
     * LinkEngine data merged in overwrites earlier keys of the same name.
     */
    public final Bundle args = new Bundle();

    /**
     * open tries this first and casts its value to Activity, so when set it must hold an Activity;
     * fallbackContextRef is tried only when this reference is null.
     */
    public WeakReference<Context> contextRef;
    /**
     * Filled by onClick with the clicked view's context when neither reference yields one.
     */
    public WeakReference<Context> fallbackContextRef;

    /**
     * Time in ms of the last click onClick accepted; it starts at 0, so the first click passes.
     * Long clicks neither check nor update it.
     */
    public long lastClickTime;

    /**
     * When true, open ends by finishing the context if it is an Activity, or else posting event 55
     * on MessageBus; this runs even when buildIntent returned null or starting the intent threw.
     */
    public boolean closeCurrentScreen = false;

    /**
     * setInternalUrl parses the URL through LinkEngine, so a screen link also fills screen_key and
     * the link data into args.
     */
    public static ContentClickListener newInstance(String internalUrl) {
        ContentClickListener instance = new ContentClickListener();
        instance.setInternalUrl(internalUrl);
        return instance;
    }

    /**
     * Returns null when the click was handled without an activity: "shop" without a shop
     * manager, opening in the browser,
     * or switching a bottom navigation tab. A share intent returns early without the popup bundle
     * extras.
     */
    public final Intent buildIntent(Context activityContext, boolean failIfNotDeclared) {

        String url = null;
        Uri internalUri = null;
        String type = contentType;

        String internalUrl = args.getString("intent_internal_url", null);

        // internalUri is parsed for any scheme here, so later branches read its url query even
        // when type was not taken from it; the click analytics event is sent only on this path.
        if (StringUtils.isEqual(contentType, null) && !TextUtils.isEmpty(internalUrl)) {
            internalUri = Uri.parse(internalUrl);
            if ("belsatro".equals(internalUri.getScheme())) {
                type = internalUri.getAuthority();
            }
            BelsatroNavigationData.analyticsInternalUrl(internalUrl, args.getString("screen_key"), "click");
        }

        Intent intent;

        Class<?> activityClass;
        String activityClassName;
        activityClassName = BelsatroOpaqueScreenActivity.class.getName();
        // true selects BelsatroScreenActivity; only a declared opaque activity plus intent_opaque
        // or a TYPES match clears it.
        boolean needAutomaticFallback = true;

        // The opaque activity is only used when it is declared in the manifest
        if (!TextUtils.isEmpty(activityClassName)) {
            // The manifest check uses the SDK application context and its package, not
            // activityContext.
            Context context = BelsatroSdk.getContext().getApplicationContext();
            boolean isDeclared = false;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null && packageInfo.activities != null) {
                    for (ActivityInfo activityInfo : packageInfo.activities) {
                        if (activityInfo != null && activityClassName.equals(activityInfo.name)) {
                            isDeclared = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // On lookup failure isDeclared stays false, so the code falls back to
                // BelsatroScreenActivity instead of crashing.
                Logger2.error(LOG_TAG, "Error checking activity declaration: %s", activityClassName);
            }
            if (isDeclared) {
                // intent_opaque picks the opaque activity without consulting TYPES.
                if (args.getBoolean("intent_opaque", false)) {
                    needAutomaticFallback = false;
                } else {
                    for (String opaqueType : TYPES) {
                        if (!TextUtils.isEmpty(opaqueType)) {
                            if (opaqueType.equals(contentType) || opaqueType.equals(type)) {
                                needAutomaticFallback = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        activityClass = needAutomaticFallback ? BelsatroScreenActivity.class : BelsatroOpaqueScreenActivity.class;

        // Matched case-insensitively on contentType or the derived type, and checked before every
        // other branch.
        if ("share".equalsIgnoreCase(contentType) ||
                "share".equalsIgnoreCase(type)) {

            intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");

            // The link comes from the internal URL's url query when one was parsed, otherwise from
            // intent_share_url.
            if (internalUri != null) {
                url = internalUri.getQueryParameter("url");
            } else {
                url = args.getString("intent_share_url");
            }

            if (url != null) {
                url = url.replaceFirst("[?|&]ctype=share", "");
                AnalyticsEventBuilder event = new AnalyticsEventBuilder();
                event.category = "share";
                String[] actions = {"click"};
                // If the builder has no action yet, the first entry, click, becomes the action;
                // click is also added to the action list.
                if (event.action == null) {
                    event.action = actions[0];
                }
                event.actions.addAll(Arrays.asList(actions));
                if (url != null) {
                    // Analytics values are limited to 100 characters
                    String value;
                    // A 130-character link is stored as its first 100 characters, and the warning
                    // logs the full link and its length.
                    if (url.length() > 100) {
                        Logger2.warn(event.getTag(), "Analytic key[%s] value[%s] too long: %d / 100", "url", url,
                                url.length());
                        value = url.substring(0, 100);
                    } else {
                        value = url;
                    }
                    event.params.putString("url", value);
                }
                Analytics.send(event);
                Logger2.log(LOG_TAG, "Share: %s", 0, false, url);
            }

            String shareText = args.getString("intent_share_text");
            if (!StringUtils.isEmpty(shareText)) {
                if (!StringUtils.isEmpty(url)) {
                    shareText += ("\n" + url);
                }
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, url);
            }
            return intent;

        } else if ("shop".equals(contentType) && ObjectUtil.shopManager == null) {
            return null;
        } else if ("browser".equals(contentType) ||
                (TextUtils.equals(type, "web") &&
                        args.getBoolean("intent_open_in_browser", false)) ||
                TextUtils.equals(type, "browser")
        ) {
            // intent_url wins, then the first url query value of the internal URL, then
            // about:blank.
            url = args.getString("intent_url", null);
            if (TextUtils.isEmpty(url) && internalUri != null) {
                List<String> urls = internalUri.getQueryParameters("url");
                url = (urls != null && !urls.isEmpty()) ? urls.get(0) : null;
            }
            Uri uri = Uri.parse(url != null ? url : "about:blank");
            BelsatroUtil.web().openInBrowser(uri, null);
            return null;
        } else {
            // With navigate_bottom=true and a BelsatroScreenActivity context, the URL without that
            // parameter is looked for inside each top navigation item's internal URL. The first
            // item containing it is selected and nothing is started. With no match or another
            // context, the generic intent below is built.
            if (internalUri != null && Boolean.parseBoolean(internalUri.getQueryParameter("navigate_bottom"))) {
                String shortQuery = BelsatroUtil.api().removeQueryParam(internalUri, "navigate_bottom").toString();
                if (activityContext instanceof BelsatroScreenActivity) {
                    BelsatroScreenActivity screenActivity = (BelsatroScreenActivity) activityContext;
                    for (int i = 0; i < screenActivity.topNavigation.getNavItemCount(); i++) {
                        BelsatroNavigationData navigationData =
                                screenActivity.topNavigation.navItems.get(i);
                        String themeNavigationUrl = navigationData.getInternalUrl();
                        if (!StringUtils.isEmpty(themeNavigationUrl) && themeNavigationUrl.contains(shortQuery)) {
                            screenActivity.topNavigation.setSelectedNavigation(navigationData);
                            return null;
                        }
                    }
                }
            }

            // The explicit intent targets the class picked above.
            intent = new Intent(activityContext, activityClass);
            if (!TextUtils.isEmpty(null)) {
                intent.setPackage(null);
            }
            Logger2.log(LOG_TAG, "on BelsatroContentType[%s] click", 0, false, contentType);

            // The url query of the internal URL is a fallback only when contentType is null. The
            // returned intent carries just intent_url (about:blank if no link) and NEW_TASK, not
            // the args bundle.
            if ("twa".equals(contentType) || "twa".equals(type)) {
                url = args.getString("intent_url", null);
                String intentValue = args.getString("intent_internal_url", null);
                Uri uriValue = StringUtils.isEqual(contentType, null) && !TextUtils.isEmpty(intentValue)
                        ? Uri.parse(intentValue) : null;
                if (TextUtils.isEmpty(url) && uriValue != null) {
                    List<String> urls = uriValue.getQueryParameters("url");
                    url = (urls != null && !urls.isEmpty()) ? urls.get(0) : null;
                }
                Intent twaIntent = new Intent(activityContext, BelsatroTWA.class);
                twaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                twaIntent.putExtra("intent_url", url != null ? url : "about:blank");
                return twaIntent;
            } else if ("cct".equals(contentType) || "cct".equals(type)) {
                url = args.getString("intent_url", null);
                String intentValue = args.getString("intent_internal_url", null);
                Uri uriValue = TextUtils.equals(contentType, null) && !TextUtils.isEmpty(intentValue)
                        ? Uri.parse(intentValue) : null;
                if (TextUtils.isEmpty(url) && uriValue != null) {
                    List<String> urls = uriValue.getQueryParameters("url");
                    url = (urls != null && !urls.isEmpty()) ? urls.get(0) : null;
                }
                Intent cctIntent = new Intent(activityContext, BelsatroCCT.class);
                cctIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cctIntent.putExtra("intent_url", url != null ? url : "about:blank");
                return cctIntent;
            }
        }

        // Screen intents get the full args bundle and the raw contentType, which may be null.
        intent.putExtra("intent_popup_bundle", args);
        intent.putExtra("intent_belsatro_content_type", contentType);
        // setFlags replaces any flags with NEW_TASK, which Android needs when starting from a
        // non-activity context such as the SDK context; open passes true.
        if (failIfNotDeclared) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * An undefined internal URL or a logout link returns before context lookup, intent building or
     * the close step.
     */
    public final void open() {
        Logger2.log(LOG_TAG, "open content", 0, false);
        String intentUrl = args.getString("intent_internal_url");
        boolean diff = BelsatroUtil.link().isNavigationUndefined(intentUrl);
        if (diff) {
            Logger2.warn(LOG_TAG, "Navigation is undefined, not doing anything! internalUrl[%s]",
                    args.getString("intent_internal_url"));
            return;
        }
        String internalUrl = args.getString("intent_internal_url");
        if (!StringUtils.isEmpty(internalUrl) && internalUrl.contains("belsatro://logout")) {
            BelsatroSdk.instance.userSession.logout();
            return;
        }
        // contextRef is tried first and fallbackContextRef only when contextRef is null; the SDK
        // context is used when the chosen reference is cleared.
        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        } else if (fallbackContextRef != null) {
            context = fallbackContextRef.get();
        }
        if (context == null) {
            context = BelsatroSdk.getContext();
        }

        Activity activity = contextRef != null ? (Activity) contextRef.get() : null;
        boolean failIfNotDeclared = true;

        if (context == null) {
            context = BelsatroSdk.getContext();
        }
        final Intent intent = buildIntent(context, failIfNotDeclared);
        if (intent != null) {
            // A failed start, such as an unresolved activity, is logged, and the close step below
            // still runs.
            try {
                Logger2.log(LOG_TAG, "openIntent: %s", 0, false, intent.toString());
                ContextCompat.startActivity(context, intent, null);

            } catch (Exception e) {
                Logger2.error(LOG_TAG, "Unable to resolve activity for intent: %s", intent.toString());
            }
        } else {
            Logger2.warn(LOG_TAG, "Unable to resolve activity for intent: null");
        }
        if (closeCurrentScreen) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            } else {
                MessageBus.instance.postEvent(55);
            }
        }
    }

    public final void setContestKey(String contestKey) {
        args.putString("intent_contest_key", contestKey);
    }

    /**
     * The screen key is set before setInternalUrl, so a screen link's own key replaces it;
     * contentType is cleared last, so buildIntent derives the type from the internal URL.
     */
    public final void bindNavigation(BelsatroNavigationData navigationData) {
        setScreenKey(navigationData.getScreenKey());
        setInternalUrl(navigationData.getInternalUrl());
        String errorUrl = navigationData.getErrorInternalUrl();
        args.putString("intent_error_internal_url", errorUrl);
        contentType = null;
        closeCurrentScreen = navigationData.isCloseCurrentScreen();
    }

    /**
     * contest becomes the type only when none is set, so an earlier setUrl or bindParticipant
     * keeps its type.
     */
    public final void bindContest(BelsatroContestData contestData) {
        setContestKey(contestData.getKey());
        String imageKey = contestData.getImageKey();
        args.putString("intent_image_id", imageKey);
        args.putString("intent_contest_type", contestData.getContestType());
        if (TextUtils.equals(this.contentType, null)) {
            this.contentType = "contest";
        }
    }

    /**
     * Writes the contest key and image into the same keys bindContest uses, so the later call
     * wins.
     */
    public final void bindParticipant(BelsatroParticipantData participantData) {
        String contestKey = participantData.getContestKey();
        String imageId = participantData.getImageKey();
        setContestKey(contestKey);
        args.putString("intent_participant_key", participantData.getKey());
        args.putString("intent_image_id", imageId);
        if (TextUtils.equals(this.contentType, null)) {
            this.contentType = "participant";
        }
    }

    /**
     * Unlike the other binders, this overwrites contentType unconditionally.
     */
    public final void setSelectImageRequestId(int requestId) {
        this.args.putInt("intent_select_image_request_id", requestId);
        this.contentType = "select_image";
    }

    /**
     * A null or empty URL is still written, replacing any earlier intent_internal_url. A
     * LinkEngine of type screen also sets screen_key, which clears contentType, and all link data
     * is merged into args.
     */
    public final void setInternalUrl(String internalUrl) {
        if (internalUrl != null && !TextUtils.isEmpty(internalUrl)) {
            LinkEngine linkEngine = BelsatroUtil.link(internalUrl);
            if ("screen".equals(linkEngine.getType())) {
                setScreenKey(linkEngine.getKey());
            }
            args.putAll(linkEngine.getData());
        }
        args.putString("intent_internal_url", internalUrl);
    }

    public final void setOpenInBrowser(boolean openInBrowser) {
        args.putBoolean("intent_open_in_browser", openInBrowser);
    }

    public final void setScreenKey(String screenKey) {
        args.putString("screen_key", screenKey);
        contentType = null;
    }

    public final void setUrl(String url) {
        if (!StringUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "https://" + url;
        }
        args.putString("intent_url", url);
        if (StringUtils.isEqual(contentType, null)) {
            contentType = "web";
        }
    }

    @Override
    public final void onClick(View v) {
        // With lastClickTime 1000, a click at 2000 is dropped because 1000 is not above 1500,
        // while one at 2600 is accepted.
        long time = System.currentTimeMillis();
        // Ignore repeated clicks within 1.5 seconds
        if (time - lastClickTime > 1500) {
            Context context = null;
            if (v != null) {
                if (contextRef != null) {
                    context = contextRef.get();
                } else if (fallbackContextRef != null) {
                    context = fallbackContextRef.get();
                }
                // This lookup only seeds fallbackContextRef from the view; open resolves its
                // context again.
                if (context == null) {
                    context = v.getContext();
                    fallbackContextRef = new WeakReference<>(context);
                }
            }
            // Recorded before open, so clicks in the next 1500 ms are dropped even if open fails.
            lastClickTime = time;
            open();
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Long clicks skip the debounce and report the event as consumed.
        open();
        return true;
    }

}
