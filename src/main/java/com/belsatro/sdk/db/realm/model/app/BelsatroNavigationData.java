/*
 * Describes one navigation target that is stored in Realm and filled from JSON through Gson field
 * annotations: icons, style, web content, a screen key, an internal URL and behaviour flags.
 * Instance code either reads these values or turns the screen key and internal URL into a
 * ContentClickListener, which opens the target or is returned for a caller to attach. The static
 * helpers stand apart from any instance. One builds a ContentFragment from intent extras and falls
 * back to the error URL held in those extras when no fragment is produced. Another maps every
 * target frame name to the main frame view, and a third sends an internal-URL analytics event.
 */
package com.belsatro.sdk.db.realm.model.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.article.BelsatroWebContent;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import analytics.AnalyticsEvent;

import belsatro.sdk.core.BelsatroSdk;

import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_app_BelsatroNavigationDataRealmProxyInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.auth.ui.ContentClickListener;
import app.auth.ui.ContentFragment;
import app.auth.ui.ContentPagerAdapter;

import org.json.JSONObject;

import util.StringUtils;

/**
 * Navigation target stored in Realm and read from JSON keys given by the SerializedName annotations.
 * Equality is decided only by internalUrl, so two items with different titles, icons or screen
 * keys but the same internal URL compare equal.
 */
public class BelsatroNavigationData extends RealmObject implements com_belsatro_sdk_db_realm_model_app_BelsatroNavigationDataRealmProxyInterface {

    private final static String TAG = "BelsatroNavigationData";
    @Expose @SerializedName("custom_data")
    private BelsatroCustomData customData;

    @Expose @SerializedName("alt_icon")
    private BelsatroImageData altIcon;

    @Expose @SerializedName("icon")
    private BelsatroImageData icon;

    /**
     * These flags are primitive booleans, so a missing JSON key leaves each of them false rather
     * than null.
     */
    @Expose @SerializedName("is_toolbar_hidden")
    private boolean isToolbarHidden;

    @Expose @SerializedName("is_swipe_to_close")
    private boolean isSwipeToClose;

    @Expose @SerializedName("is_close_current_screen")
    private boolean isCloseCurrentScreen;

    @Expose @SerializedName("style")
    private BelsatroStyle style;

    @Expose @SerializedName("web")
    private BelsatroWebContent web;

    @Expose @SerializedName("screen_key")
    private String screenKey;

    /**
     * This is the only field that equals compares, and both listener builders pass it to
     * ContentClickListener.
     */
    @Expose @SerializedName("internal_url")
    private String internalUrl;

    @Expose @SerializedName("error_internal_url")
    private String errorInternalUrl;

    @Expose @SerializedName("title")
    private String title;

    @Expose @SerializedName("custom_json")
    private String customJson;

    /**
     * Expected to hold one of the TargetFrame names. getTargetFrameID maps every name to the main
     * frame view, so today this value does not change where content is placed.
     */
    @Expose @SerializedName("target_frame_id")
    private String targetFrameId;


    /**
     * This is the single value the TargetFrame annotation below allows.
     */
    public static final String TARGET_FRAME_MAIN = "main";

    public BelsatroNavigationData()
    {
    }

    /**
     * Unwraps the stored custom data into a JSONObject. It returns null when the item has no
     * custom data, so callers must check for null before reading keys.
     */
    public JSONObject getCustomData()
    {
        if(customData != null)
            return customData.getJSON();
        return null;
    }

    public BelsatroImageData getAltIcon()
    {
        return altIcon;
    }

    public BelsatroImageData getIcon()
    {
        return icon;
    }

    public boolean isToolbarHidden()
    {
        return isToolbarHidden;
    }

    public boolean isSwipeToClose()
    {
        return isSwipeToClose;
    }

    public boolean isCloseCurrentScreen()
    {
        return isCloseCurrentScreen;
    }

    public BelsatroStyle getStyle()
    {
        return style;
    }

    public BelsatroWebContent getWeb() { return web; }

    public String getScreenKey()
    {
        return screenKey;
    }

    public String getInternalUrl()
    {
        return internalUrl;
    }

    public String getErrorInternalUrl()
    {
        return errorInternalUrl;
    }

    public String getCustomJson()
    {
        return customJson;
    }

    public String getTitle()
    {
        return title;
    }

    public String getTargetFrameId() {
        return targetFrameId;
    }

    public void setCustomData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    public void setAltIcon(BelsatroImageData altIcon) {
        this.altIcon = altIcon;
    }

    public void setIcon(BelsatroImageData icon) {
        this.icon = icon;
    }

    public void setToolbarHidden(boolean toolbarHidden) {
        isToolbarHidden = toolbarHidden;
    }

    public void setSwipeToClose(boolean swipeToClose) {
        isSwipeToClose = swipeToClose;
    }

    public void setCloseCurrentScreen(boolean closeCurrentScreen) {
        isCloseCurrentScreen = closeCurrentScreen;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setWeb(BelsatroWebContent web) {
        this.web = web;
    }

    public void setScreenKey(String screenKey) {
        this.screenKey = screenKey;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public void setErrorInternalUrl(String errorInternalUrl) {
        this.errorInternalUrl = errorInternalUrl;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetFrameId(String targetFrameId) {
        this.targetFrameId = targetFrameId;
    }

    @Override
    public boolean equals(Object otherObject)
    {
        // TextUtils.equals treats two null URLs as equal, so two items that both lack an internal
        // URL compare equal. Any object that is not a BelsatroNavigationData, including null,
        // gives false.
        if(otherObject instanceof BelsatroNavigationData)
            return TextUtils.equals(internalUrl, ((BelsatroNavigationData) otherObject).internalUrl);

        return false;
    }

    /**
     * Builds a new listener from this item's screen key and internal URL and opens it at once.
     * Nothing is returned to the caller.
     */
    public void navigateToScreen()
    {
        String screenKey = getScreenKey();
        // With no screen key, the stored "belsatro_app_fallback_screen" preference is cleared
        // before opening. The empty key is still handed to the listener.
        if(StringUtils.isEmpty(screenKey)) {
            BelsatroSdk.instance.preferences.putString("belsatro_app_fallback_screen", null);
        }
        ContentClickListener listener = new ContentClickListener();
        listener.setScreenKey(screenKey);
        listener.setInternalUrl(getInternalUrl());
        listener.open();
    }

    /**
     * SOURCE retention means this annotation only guides lint checks on arguments while the code
     * is compiled. It adds nothing at runtime, and its allowed set currently holds only
     * TARGET_FRAME_MAIN.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TARGET_FRAME_MAIN})
    public @interface TargetFrame {}

    public static int getTargetFrameID(@TargetFrame String targetFrameId) {
        // Every target frame currently resolves to the main frame
        return R.id.belsatro_main_frame;
    }

    /**
     * The content type comes from the extras, and ContentPagerAdapter turns it into a fragment.
     * The same extras Bundle is then set as the fragment's arguments, so any key changed here,
     * including the error-URL swap below, is visible to the caller and to the fragment.
     */
    public static ContentFragment getTargetFrame(Context context, Bundle extras) {
        String type = BelsatroUtil.link(extras).getType();
        ContentFragment targetFrame = ContentPagerAdapter.createContentFragment(context, type, extras);
        // If no fragment matches, a non-empty "intent_error_internal_url" becomes the new
        // "intent_internal_url", and the whole lookup runs again with the changed extras. The type
        // is therefore worked out afresh from the fallback URL.
        if(targetFrame == null) {
            String errorUrl = extras.getString("intent_error_internal_url");
            if(!StringUtils.isEmpty(errorUrl)) {
                // The error key is cleared before the recursive call so this fallback is used up
                // by the swap and is not applied to the retry's extras again.
                extras.putString("intent_error_internal_url", null);
                extras.putString("intent_internal_url", errorUrl);
                return getTargetFrame(context, extras);
            }
        }
        if(targetFrame != null) {
            // Web content gets its control bar turned off before the extras are handed to the
            // fragment. Setting it after setArguments would not reach the fragment's copy at that
            // point.
            if(TextUtils.equals(extras.getString("intent_belsatro_content_type"), "web"))
                extras.putBoolean("intent_control_bar_enabled", false);
            targetFrame.setArguments(extras);
        }
        // This is null when the first lookup finds no fragment and no non-empty error URL was
        // supplied, so callers must handle a missing fragment.
        return targetFrame;
    }

    /**
     * Static, so callers can report a URL without having a navigation item. The event is named
     * "internal_url" and carries the source plus "url" and "screen" params, and it is sent
     * straight away.
     */
    public static void analyticsInternalUrl(String internalUrl, String screenKey, String source) {
        AnalyticsEvent event = new AnalyticsEvent("internal_url");
        event.setSource(source);
        event.addParam("url", internalUrl);
        event.addParam("screen", screenKey);
        event.send();
    }

    /**
     * The realmGet$ and realmSet$ pairs from here to the end of the class read and write the same
     * fields as the public getters and setters. A change made through either path is therefore
     * visible through the other.
     */
    @Override
    public BelsatroCustomData realmGet$customData() {
        return customData;
    }

    @Override
    public void realmSet$customData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    @Override
    public BelsatroImageData realmGet$altIcon() {
        return altIcon;
    }

    @Override
    public void realmSet$altIcon(BelsatroImageData altIcon) {
        this.altIcon = altIcon;
    }

    @Override
    public BelsatroImageData realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(BelsatroImageData icon) {
        this.icon = icon;
    }

    @Override
    public boolean realmGet$isToolbarHidden() {
        return isToolbarHidden;
    }

    @Override
    public void realmSet$isToolbarHidden(boolean toolbarHidden) {
        isToolbarHidden = toolbarHidden;
    }

    @Override
    public boolean realmGet$isSwipeToClose() {
        return isSwipeToClose;
    }

    @Override
    public void realmSet$isSwipeToClose(boolean swipeToClose) {
        isSwipeToClose = swipeToClose;
    }

    @Override
    public boolean realmGet$isCloseCurrentScreen() {
        return isCloseCurrentScreen;
    }

    @Override
    public void realmSet$isCloseCurrentScreen(boolean closeCurrentScreen) {
        isCloseCurrentScreen = closeCurrentScreen;
    }

    @Override
    public BelsatroStyle realmGet$style() {
        return style;
    }

    @Override
    public void realmSet$style(BelsatroStyle style) {
        this.style = style;
    }

    @Override
    public BelsatroWebContent realmGet$web() {
        return web;
    }

    @Override
    public void realmSet$web(BelsatroWebContent web) {
        this.web = web;
    }

    @Override
    public String realmGet$screenKey() {
        return screenKey;
    }

    @Override
    public void realmSet$screenKey(String screenKey) {
        this.screenKey = screenKey;
    }

    @Override
    public String realmGet$internalUrl() {
        return internalUrl;
    }

    @Override
    public void realmSet$internalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    @Override
    public String realmGet$errorInternalUrl() {
        return errorInternalUrl;
    }

    @Override
    public void realmSet$errorInternalUrl(String errorInternalUrl) {
        this.errorInternalUrl = errorInternalUrl;
    }

    @Override
    public String realmGet$customJson() {
        return customJson;
    }

    @Override
    public void realmSet$customJson(String customJson) {
        this.customJson = customJson;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$targetFrameId() {
        return targetFrameId;
    }

    @Override
    public void realmSet$targetFrameId(String targetFrameId) {
        this.targetFrameId = targetFrameId;
    }

    /**
     * Unlike navigateToScreen, this listener gets only the internal URL, with no screen key, and
     * it is not opened here. The caller decides when it fires.
     */
    public ContentClickListener getOnBelsatroClickListener() {
        ContentClickListener contentClickListener = new ContentClickListener();
        contentClickListener.setInternalUrl(getInternalUrl());
        return contentClickListener;
    }

}
