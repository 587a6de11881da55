/*
 * Turns a view click into an Android Intent for SDK content and starts it. Callers build an
 * instance through chained setters and setData overloads that fill one Bundle of extras and a
 * target type. On click, makeBelsatroContentIntent resolves the type: either the set target or,
 * when none is set, the authority of a belsatro-scheme internal URL. It then routes to a share,
 * browser, BelsatroCCT, BelsatroTWA or screen activity intent, and openContent picks a context,
 * launches it and logs failures. Setter order matters, since several setters reset the target or
 * fill it only when it is empty.
 */
package com.belsatro.sdk.activity.content;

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
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;

import com.belsatro.sdk.activity.web.BelsatroCCT;
import com.belsatro.sdk.activity.web.BelsatroTWA;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.app.BelsatroUpdatePolicy;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroWebContent;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.web.WebUtils;

import compat.ActivityLauncher;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The bundle, target and last-click time all belong to the instance, so two views sharing one
 * instance also share one click throttle window.
 */
public class OnBelsatroContentClick implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "OnBelsatroContentClick";
    /**
     * Null sentinel meaning no target is chosen. It is compared with TextUtils.equals, which
     * accepts null, and it lets makeBelsatroContentIntent derive the type from the internal URL
     * instead.
     */
    public static final String NO_TYPE_SELECTED = null;
    // Content types that are opened in the opaque screen activity when it is declared
    private static final String[] OPAQUE_TYPES = {"video"};
    private WeakReference<View> weakSharedElement;
    /**
     * Weak, so a stored listener does not keep the activity from being garbage collected; once it
     * is cleared, openContent falls back to the settings context.
     */
    private WeakReference<Activity> weakActivity;
    /**
     * Explicit target type. It is null until set, and setScreenKey and the navigation and screen
     * setData overloads reset it to null.
     */
    private String type = NO_TYPE_SELECTED;
    private String transitionName = null;
    /**
     * All extras gathered by the setters. The screen activity intent carries the whole bundle,
     * while the other intents take only a URL from it.
     */
    private final Bundle data = new Bundle();
    /**
     * Optional package applied to the browser and screen intents; the share, BelsatroCCT and
     * BelsatroTWA intents ignore it.
     */
    private String intentPackage;
    private View.OnClickListener onBeforeClickListener;
    private View.OnClickListener onAfterClickListener;
    /**
     * Time of the last accepted click in epoch millis. It starts at 0, so the first click always
     * passes the throttle.
     */
    private long lastClick;
    /**
     * Clicks arriving within this many millis of the last accepted one are dropped.
     */
    private static final long WAIT_PERIOD_MILLIS = 1500L;
    /**
     * Only internal URLs with this exact scheme supply the type through their authority.
     */
    private static final String BELSATRO_URL_PREFIX = "belsatro";

    /**
     * Builds the BelsatroCCT intent. URL order: intent_url; if that is empty and no target is set,
     * the first url query parameter of the internal URL; otherwise about:blank. Only that URL is
     * passed on, not the bundle.
     */
    private Intent getBelsatroCCTIntent(Context context) {
        Uri internalUri = null;
        String externalUrl = data.getString("intent_url", null);
        String internalUrl = data.getString("intent_internal_url", null);
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED) && !TextUtils.isEmpty(internalUrl)) {
            internalUri = Uri.parse(internalUrl);
        }

        // Example: with intent_url unset and an internal URL whose query holds url=A, the intent
        // gets A; with no url parameter at all, it gets about:blank.
        if (TextUtils.isEmpty(externalUrl) && internalUri != null) {
            List<String> urlParams = internalUri.getQueryParameters("url");
            externalUrl = urlParams == null || urlParams.isEmpty() ? null : urlParams.get(0);
        }

        if (externalUrl == null) {
            externalUrl = "about:blank";
        }

        Intent intent = new Intent(context, BelsatroCCT.class);
        // NEW_TASK is needed because the context may be the application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_url", externalUrl);

        return intent;
    }

    /**
     * Same URL resolution as getBelsatroCCTIntent, but the intent targets BelsatroTWA.
     */
    private Intent getBelsatroTWAIntent(Context context) {
        Uri internalUri = null;
        String externalUrl = data.getString("intent_url", null);
        String internalUrl = data.getString("intent_internal_url", null);
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED) && !TextUtils.isEmpty(internalUrl)) {
            internalUri = Uri.parse(internalUrl);
        }

        if (TextUtils.isEmpty(externalUrl) && internalUri != null) {
            List<String> urlParams = internalUri.getQueryParameters("url");
            externalUrl = urlParams == null || urlParams.isEmpty() ? null : urlParams.get(0);
        }

        if (externalUrl == null) {
            externalUrl = "about:blank";
        }

        Intent intent = new Intent(context, BelsatroTWA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_url", externalUrl);

        return intent;
    }

    /**
     * Shortcut for a listener driven only by an internal URL; setInternalUrl may also store a
     * screen key taken from it.
     */
    public static OnBelsatroContentClick internalUrl(String internalUrl) {
        return new OnBelsatroContentClick().setInternalUrl(internalUrl);
    }

    /**
     * Checks the app's own manifest entries by fully qualified class name, using the application
     * context from BelsatroSettings. Returns false for an empty name, missing package info or
     * activity list, or an unknown package. The package manager is queried on every intent build.
     */
    private static boolean isActivityDeclared(String activityClassName) {
        if (TextUtils.isEmpty(activityClassName)) return false;

        Context context = BelsatroSettings.getContext().getApplicationContext();

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) return false;
            ActivityInfo[] activityInfoArray = packageInfo.activities;
            if (activityInfoArray == null) return false;
            for (ActivityInfo activityInfo : activityInfoArray) {
                if (activityInfo == null) continue;
                String name = activityInfo.name;
                if (activityClassName.equals(name)) return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Plain-text share. When an internal URI was parsed, the text is its url query parameter,
     * which is null if that parameter is absent; otherwise the text is intent_url.
     */
    private Intent makeShareIntent(Context context, Uri internalUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, internalUri != null ? internalUri.getQueryParameter("url") : data.getString("intent_url", null));

        return intent;
    }

    /**
     * Returns the live bundle rather than a copy, so edits made through it show up in later
     * intents.
     */
    public Bundle getData() {
        return data;
    }

    /**
     * Resolves the route and builds the intent; returns null for a shop target when no shop
     * manager is configured. The local type starts as the explicit target. When no target is set
     * and the internal URL has the belsatro scheme, it becomes that URL's authority, so the
     * internal URL can pick routes such as share, browser, twa or cct. Checks run in a fixed
     * order: share, shop, browser, then twa, cct and finally the screen activity.
     */
    public Intent makeBelsatroContentIntent(Context context) {
        String type = this.type;
        String internalUrl = data.getString("intent_internal_url", null);
        Uri internalUri = null;
        // The internal URL is consulted only when no explicit target is set; with an explicit
        // target it plays no part in routing.
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED) && !TextUtils.isEmpty(internalUrl)) {
            internalUri = Uri.parse(internalUrl);
            if (BELSATRO_URL_PREFIX.equals(internalUri.getScheme()))
                type = internalUri.getAuthority();
            // Reports an analytics click for the internal URL each time this branch runs,
            // including calls from openContentWithSharedElement.
            BelsatroNavigationData.analyticsInternalUrl(internalUrl, data.getString("screen_key"), "click");
        }

        Class openClazz = BelsatroScreenActivity.class;
        // The opaque activity is used only if the host app declares it. Otherwise everything falls
        // back to BelsatroScreenActivity, even when "intent_opaque" is set.
        if (OnBelsatroContentClick.isActivityDeclared(BelsatroOpaqueScreenActivity.class.getName())) {
            // With intent_opaque true, the opaque activity is chosen outright. Otherwise it is
            // chosen when either the explicit or the derived type appears in OPAQUE_TYPES.
            // Example: setData with a video sets the target to video, which matches and selects
            // the opaque activity.
            boolean open_opaque = false;
            if (!data.getBoolean("intent_opaque", open_opaque)) {
                for (String _type : OPAQUE_TYPES) {
                    if (TextUtils.isEmpty(_type)) continue;
                    if (_type.equals(this.type)) open_opaque = true;
                    else if (_type.equals(type)) open_opaque = true;

                    if (open_opaque) {
                        openClazz = BelsatroOpaqueScreenActivity.class;
                        break;
                    }
                }

            } else {
                openClazz = BelsatroOpaqueScreenActivity.class;
            }
        }

        // Share takes precedence over every other route and is compared ignoring case, for both
        // the explicit and the derived type.
        if ("share".equalsIgnoreCase(this.type) || "share".equalsIgnoreCase(type))
            return makeShareIntent(context, internalUri);

        // Compared against the explicit target only, so an internal URL cannot reach this null
        // return.
        if ("shop".equals(this.type))
            if (BelsatroSettings.config().getShopManager() == null)
                return null;

        // && binds tighter than ||, so this matches an explicit browser target, a web type with
        // intent_open_in_browser true, or a derived browser type. Example: setData with web
        // content, then setOpenInBrowser(true), opens the system browser instead of the screen
        // activity.
        if ("browser".equals(this.type) || TextUtils.equals(type, "web") && data.getBoolean("intent_open_in_browser", false) || TextUtils.equals(type, "browser")) {
            String url = data.getString("intent_url", null);
            if (TextUtils.isEmpty(url) && internalUri != null) {
                List<String> urlParams = internalUri.getQueryParameters("url");
                url = urlParams == null || urlParams.isEmpty() ? null : urlParams.get(0);
            }

            if (url == null) {
                url = "about:blank";
            }

            Uri uri = Uri.parse(url);
            // Logged before the intent exists, whether or not anything can later resolve it.
            WebUtils.logOpenInBrowser(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(intentPackage)) {
                Logger2.d(TAG, "intentPackage: %s", intentPackage);
                intent.setPackage(intentPackage);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        // The screen intent is built before the twa and cct checks, but those branches return
        // their own intents and discard this one.
        Intent intent = new Intent(context, openClazz);
        if (!TextUtils.isEmpty(intentPackage))
            intent.setPackage(this.intentPackage);

        Logger2.d(TAG, "on BelsatroContentType[%s] click", this.type);
        // Every extra is dumped only when debug logging is on.
        if (Logger2.getDebug()) {
            for (String key : data.keySet()) {
                Logger2.d(TAG, "\t%s: %s", key, data.get(key));
            }
        }

        if ("twa".equals(this.type) || "twa".equals(type)) {
            return getBelsatroTWAIntent(context);
        }
        if ("cct".equals(this.type) || "cct".equals(type)) {
            return getBelsatroCCTIntent(context);
        }
        // The whole bundle goes under one extra. The content type extra is the explicit target, so
        // it stays null when the type came from the internal URL.
        intent.putExtra("intent_popup_bundle", data);
        intent.putExtra("intent_belsatro_content_type", this.type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Throttled: a click is handled only if more than WAIT_PERIOD_MILLIS have passed since the
     * last handled one, and then the before listener, openContent and the after listener run in
     * that order. Example: after a click is handled at 10000, one at 11000 (gap 1000) is dropped
     * and one at 11600 (gap 1600) is handled.
     */
    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick > WAIT_PERIOD_MILLIS) {
            lastClick = now;
            if (onBeforeClickListener != null) {
                onBeforeClickListener.onClick(v);
            }
            this.openContent();
            if (onAfterClickListener != null) {
                onAfterClickListener.onClick(v);
            }
        }
    }

    /**
     * Opens content without the throttle or the before and after listeners, and returns true to
     * consume the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        this.openContent();
        return true;
    }

    /**
     * Prefers the activity that was set. If it has been collected or was never set, it uses the
     * application context from BelsatroSettings. Start failures are logged, not thrown.
     */
    public void openContent() {
        Logger2.d(TAG, "open content");

        Context context = null;

        if (this.weakActivity != null) {
            context = this.weakActivity.get();
        }

        if (context == null) {
            context = BelsatroSettings.getContext();
        }

        Intent intent = this.makeBelsatroContentIntent(context);

        try {
            Logger2.d(TAG, "openIntent: %s", intent.toString());
            ActivityLauncher.startActivity(context, intent, null);

        } catch (Exception e) {
            // Reached for a null intent as well, because intent.toString() inside the try then
            // throws; this branch logs that case.
            if (intent != null) {
                Logger2.w(e, TAG, "Unable to resolve activity for intent: %s", intent.toString());
            } else {
                Logger2.w(e, TAG, "Unable to resolve activity for intent: null");
            }
        }
    }

    /**
     * Starts the intent with a scene transition that uses the fixed name image_transition. A null
     * activity or view falls back to openContent, with its stored activity or settings context. No
     * throttle applies here.
     */
    public void openContentWithSharedElement(Activity activity, ImageView sharedElement) {
        if (activity == null || sharedElement == null) {
            this.openContent();
            return;
        }

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement, "image_transition");
        Intent intent = this.makeBelsatroContentIntent(activity);
        try {
            ActivityLauncher.startActivity(activity, intent, options.toBundle());
        } catch (Exception e) {
            Logger2.w(e, TAG, "Unable to resolve activity for intent: %s", String.valueOf(intent));
        }
    }

    /**
     * Merges the given extras into the bundle; matching keys are overwritten and all other
     * existing keys are kept.
     */
    public OnBelsatroContentClick putData(Bundle bundle) {
        this.data.putAll(bundle);
        return this;
    }

    public OnBelsatroContentClick putIntArray(String key, int[] ids) {
        this.data.putIntArray(key, ids);
        return this;
    }

    /**
     * Null clears the stored activity, so openContent falls back to the settings context.
     */
    public OnBelsatroContentClick setActivity(Activity activity) {
        if (activity == null) {
            this.weakActivity = null;

        } else {
            weakActivity = new WeakReference<>(activity);
        }

        return this;
    }

    public OnBelsatroContentClick setArticleKey(String articleKey) {
        data.putString("intent_article_key", articleKey);
        return this;
    }

    public OnBelsatroContentClick setBrandID(String brandID) {
        data.putString("intent_brand_id", brandID);
        return this;
    }

    public OnBelsatroContentClick setBrandName(String brandName) {
        data.putString("intent_brand_name", brandName);
        return this;
    }

    public OnBelsatroContentClick setCameraOnly(boolean cameraOnly) {
        data.putBoolean("intent_camera_only", cameraOnly);
        return this;
    }

    public OnBelsatroContentClick setContestKey(String contestKey) {
        data.putString("intent_contest_key", contestKey);
        return this;
    }

    public OnBelsatroContentClick setContestType(String contest_type) {
        this.data.putString("intent_contest_type", contest_type);
        return this;
    }

    /**
     * Fills user extras only; the target is left as it is.
     */
    public OnBelsatroContentClick setData(BelsatroMyProfile myProfile) {
        this.setUserID(myProfile.getUserID());
        this.setUserName(myProfile.getUserName());
        this.setImageID(myProfile.getImage_id());
        return this;
    }

    /**
     * Like most content overloads, this sets its target only when none is chosen, so a setTarget
     * call made earlier wins.
     */
    public OnBelsatroContentClick setData(BelsatroContestData contestData) {
        this.setContestKey(contestData.getContest_key());
        this.setImageID(contestData.getImage_id());
        this.setContestType(contestData.getContest_type());
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED)) {
            this.setTarget("contest");
        }
        return this;
    }

    public OnBelsatroContentClick setData(BelsatroImageData image) {
        this.setImageID(image.getImage_id());
        this.setTransitionName("image_transition");
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED)) {
            this.setTarget("image");
        }
        return this;
    }

    public OnBelsatroContentClick setData(BelsatroContestParticipant participant) {
        String contest_key = participant.getContest_key();
        String image_id = participant.getImage_id();
        this.setContestKey(contest_key);
        this.setParticipantKey(participant.getParticipant_key());
        this.setImageID(image_id);
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED)) {
            this.setTarget("participant");
        }
        return this;
    }

    public OnBelsatroContentClick setData(BelsatroSurveyData survey) {
        this.setSurveyID(survey.getSurvey_key());
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED)) {
            this.setTarget("survey");
        }
        return this;
    }

    public OnBelsatroContentClick setData(BelsatroVideoData videoData) {
        this.setVideoId(videoData.getVideo_id());
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED)) {
            this.setTarget("video");
        }
        return this;
    }

    public OnBelsatroContentClick setData(BelsatroArticleData article) {
        this.setArticleKey(article.getArticle_key());
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED)) {
            this.setTarget("article");
        }
        return this;
    }

    public OnBelsatroContentClick setData(BelsatroFeedData feedData) {
        this.setFeedKey(feedData.getFeed_key());
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED)) {
            this.setTarget("feed");
        }
        return this;
    }

    /**
     * Sets the screen key, internal URL and error URL, then clears the target so routing follows
     * the internal URL. setInternalUrl may store a second screen key from a screen link, replacing
     * the one from getScreen_key.
     */
    public OnBelsatroContentClick setData(BelsatroNavigationData navigationData) {
        this.setScreenKey(navigationData.getScreen_key());
        this.setInternalUrl(navigationData.getInternal_url());
        this.setErrorInternalUrl(navigationData.getError_internal_url());
        this.setTarget(NO_TYPE_SELECTED);
        return this;
    }

    /**
     * Unlike most overloads, this overwrites any earlier target with shop.
     */
    public OnBelsatroContentClick setData(BelsatroShop shop) {
        this.setTarget("shop");
        this.setShopKey(shop.getShop_key());
        return this;
    }

    public OnBelsatroContentClick setData(BelsatroWebContent content) {
        this.setWebKey(content.getWeb_data_key());
        this.setWebUrl(content.getUrl());
        this.setWebEmbed(content.getEmbed());
        if (TextUtils.equals(this.type, NO_TYPE_SELECTED)) {
            this.setTarget("web");
        }
        return this;
    }

    /**
     * Always overwrites the target with update; the article key is added only when the policy has
     * an article.
     */
    public OnBelsatroContentClick setData(BelsatroUpdatePolicy updatePolicy) {
        this.setTarget("update");
        this.setTitle(updatePolicy.getTitle());
        data.putString("intent_update_policy", updatePolicy.getPolicy());

        BelsatroArticleData article = updatePolicy.getArticle();
        if (article != null) {
            this.setArticleKey(article.getArticle_key());
        }

        return this;
    }

    /**
     * Clears any target, so routing follows the internal URL if one is set, or else reaches the
     * screen activity with a null type.
     */
    public OnBelsatroContentClick setData(BelsatroScreenData screen) {
        this.data.putString("screen_key", screen.getScreen_key());
        this.setTarget(NO_TYPE_SELECTED);
        return this;
    }

    public OnBelsatroContentClick setDescription(String description) {
        data.putString("intent_description", description);
        return this;
    }

    public OnBelsatroContentClick setEmptyAllowed(boolean allowed) {
        this.data.putBoolean("intent_allow_empty", allowed);
        return this;
    }

    public OnBelsatroContentClick setErrorInternalUrl(String internalUrl) {
        this.data.putString("intent_error_internal_url", internalUrl);
        return this;
    }

    public OnBelsatroContentClick setFeedKey(String feedKey) {
        data.putString("intent_feed_key", feedKey);
        return this;
    }

    public OnBelsatroContentClick setGalleryOnly(boolean galleryOnly) {
        data.putBoolean("intent_gallery_only", galleryOnly);
        return this;
    }

    public OnBelsatroContentClick setImageID(String imageID) {
        data.putString("intent_image_id", imageID);
        return this;
    }

    /**
     * Also switches the target to select_image, overwriting any earlier one.
     */
    public OnBelsatroContentClick setImageRequestID(int requestID) {
        this.data.putInt("intent_select_image_request_id", requestID);
        this.setTarget("select_image");
        return this;
    }

    public OnBelsatroContentClick setIntentPackage(String intentPackage) {
        this.intentPackage = intentPackage;
        return this;
    }

    /**
     * When the link engine reports a screen link, its key becomes screen_key and, through
     * setScreenKey, the target is cleared. An empty or null URL is stored as given without that
     * parsing.
     */
    public OnBelsatroContentClick setInternalUrl(String internalUrl) {
        if (!TextUtils.isEmpty(internalUrl)) {
            LinkEngine le = BelsatroUtil.link(internalUrl);
            if ("screen".equals(le.getType())) {
                this.setScreenKey(le.getKey());
            }
        }
        this.data.putString("intent_internal_url", internalUrl);
        return this;
    }

    public OnBelsatroContentClick setIsPlaying(boolean playing) {
        this.data.putBoolean("intent_is_playing", playing);
        return this;
    }

    /**
     * The Integer is unboxed, so null throws a NullPointerException.
     */
    public OnBelsatroContentClick setMaxSelectCount(Integer maxSelectCount) {
        data.putInt("intent_max_select_count", maxSelectCount);
        return this;
    }

    public OnBelsatroContentClick setMultiSelectAllowed(boolean allowed) {
        data.putBoolean("intent_allow_multi_select", allowed);
        return this;
    }

    public OnBelsatroContentClick setNavigationKey(String key) {
        this.data.putString("intent_navigation", key);
        return this;
    }

    public OnBelsatroContentClick setNotificationID(String notificationID) {
        data.putString("intent_notification_id", notificationID);
        return this;
    }

    public OnBelsatroContentClick setOnAfterClickListener(View.OnClickListener onAfterClickListener) {
        this.onAfterClickListener = onAfterClickListener;
        return this;
    }

    public OnBelsatroContentClick setOnBeforeClickListener(View.OnClickListener onBeforeClickListener) {
        this.onBeforeClickListener = onBeforeClickListener;
        return this;
    }

    /**
     * Takes effect only when the opaque activity is declared in the manifest.
     */
    public OnBelsatroContentClick setOpaque(boolean opaque) {
        data.putBoolean("intent_opaque", opaque);
        return this;
    }

    /**
     * Read only when the resolved type is web.
     */
    public OnBelsatroContentClick setOpenInBrowser(boolean v) {
        this.data.putBoolean("intent_open_in_browser", v);
        return this;
    }

    public OnBelsatroContentClick setOpenSubRating(boolean openSubRating) {
        this.data.putBoolean("intent_open_sub_rating", openSubRating);
        return this;
    }

    public OnBelsatroContentClick setParticipantKey(String participantKey) {
        this.data.putString("intent_participant_key", participantKey);
        return this;
    }

    /**
     * The value is cast to int before being stored as a long, so values outside the int range
     * wrap; for example, 4294967301 is stored as 5.
     */
    public OnBelsatroContentClick setPosition(long position) {
        this.data.putLong("intent_position", (int) position);
        return this;
    }

    public OnBelsatroContentClick setRetainContentTroughOrientationChange(boolean retain) {
        this.data.putBoolean("intent_retain_content_trough_orientation_change", retain);
        return this;
    }

    /**
     * Also clears the target, so call it before setTarget; setTarget("video") followed by
     * setScreenKey leaves no target.
     */
    public OnBelsatroContentClick setScreenKey(String screenKey) {
        this.data.putString("screen_key", screenKey);
        this.setTarget(NO_TYPE_SELECTED);
        return this;
    }

    public OnBelsatroContentClick setSelected(String[] selected) {
        this.data.putStringArray("intent_selected", selected);
        return this;
    }

    /**
     * Null clears the reference; otherwise the transition name defaults to image_transition only
     * if none was set.
     */
    public OnBelsatroContentClick setSharedElement(View view) {
        if (view == null) {
            this.weakSharedElement = null;
        } else {
            if (this.transitionName == null) {
                this.transitionName = "image_transition";
            }
            this.weakSharedElement = new WeakReference<>(view);
        }
        return this;
    }

    public OnBelsatroContentClick setShopKey(String shopKey) {
        this.data.putString("intent_shop_key", shopKey);
        return this;
    }

    public OnBelsatroContentClick setShowResults(boolean showResults) {
        this.data.putBoolean("intent_show_results", showResults);
        return this;
    }

    public OnBelsatroContentClick setSubTitle(String subTitle) {
        this.data.putString("intent_sub_title", subTitle);
        return this;
    }

    public OnBelsatroContentClick setSurveyID(String surveyID) {
        this.data.putString("intent_survey_id", surveyID);
        return this;
    }

    /**
     * Null means none. Content setData overloads leave a non-null value alone.
     */
    public OnBelsatroContentClick setTarget(String type) {
        this.type = type;
        return this;
    }

    public OnBelsatroContentClick setTextAllowed(boolean allowed) {
        data.putBoolean("intent_allow_text", allowed);
        return this;
    }

    public OnBelsatroContentClick setTitle(String title) {
        this.data.putString("intent_title", title);
        return this;
    }

    public OnBelsatroContentClick setTitleAllowed(boolean allowed) {
        this.data.putBoolean("intent_allow_title", allowed);
        return this;
    }

    public OnBelsatroContentClick setTransitionName(String transitionName) {
        this.transitionName = transitionName;
        return this;
    }

    public OnBelsatroContentClick setUserID(String userID) {
        this.data.putString("intent_user_id", userID);
        return this;
    }

    public OnBelsatroContentClick setUserName(String userName) {
        this.data.putString("intent_user_name", userName);
        return this;
    }

    public OnBelsatroContentClick setVideoFileExtension(String videoFileExtension) {
        this.data.putString("intent_file_extension", videoFileExtension);
        return this;
    }

    public OnBelsatroContentClick setVideoId(String videoId) {
        this.data.putString("intent_video_id", videoId);
        return this;
    }

    public OnBelsatroContentClick setVideoUrl(String videoUrl) {
        this.data.putString("intent_video_url", videoUrl);
        return this;
    }

    public OnBelsatroContentClick setWebEmbed(String embed) {
        this.data.putString("intent_web_embed", embed);
        return this;
    }

    public OnBelsatroContentClick setWebKey(String key) {
        this.data.putString("intent_web_key", key);
        return this;
    }

    /**
     * Stored as intent_url, the key that the browser, share, BelsatroCCT and BelsatroTWA routes
     * read first.
     */
    public OnBelsatroContentClick setWebUrl(String url) {
        this.data.putString("intent_url", url);
        return this;
    }
}
