/*
 * Describes one app screen as a Realm object whose primary key is its key. It holds the title,
 * layout flags, a toolbar, two top buttons, an optional default navigation item, three navigation
 * blocks, a style, custom data and three ad slots. Screens are parsed from JSON by the shared Gson
 * parser that BelsatroRealm provides, and the JsonReader overload first reads a JsonObject and
 * then delegates to that parse. getScreen looks up a stored screen by key. getDefaultNavItem picks
 * the explicit default item and otherwise falls back to the first bottom-navigation entry. The
 * constructor stamps an internal update time, which the DataUpdateInterface methods expose and
 * replace.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belsatro_sdk_db_realm_model_app_BelsatroScreenDataRealmProxyInterface;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

import com.google.gson.JsonObject;

/**
 * Data class to contain app screen data.
 */

public class BelsatroScreenData extends RealmObject implements DataUpdateInterface, com_belsatro_sdk_db_realm_model_app_BelsatroScreenDataRealmProxyInterface {

    private final static String TAG = "BelsatroScreenData";
    /**
     * Realm keeps primary-key values unique, so getScreen's equalTo query on "key" matches at most
     * one stored screen.
     */
    @PrimaryKey
    @Expose @SerializedName("key")
    private String key;

    @Expose @SerializedName("title")
    private String title;

    /**
     * This field has no Gson annotations, unlike the others. It is set by the constructor or
     * setInternalUpdateTime and not by any JSON key named here.
     */
    private Date internalUpdateTime;

    /**
     * Both layout flags are primitives, so a JSON payload without them gives false.
     */
    @Expose @SerializedName("swipe_to_close")
    private boolean swipeToClose;

    @Expose @SerializedName("full_screen")
    private boolean fullscreen;

    @Expose @SerializedName("toolbar")
    private BelsatroToolbarData toolbar;

    @Expose @SerializedName("top_left_button")
    private BelsatroNavigationData topLeftButton;

    @Expose @SerializedName("top_right_button")
    private BelsatroNavigationData topRightButton;

    /**
     * When this is null, getDefaultNavItem falls back to bottomNav's first entry instead of
     * returning null straight away.
     */
    @Expose @SerializedName("default_nav_item")
    private BelsatroNavigationData defaultNavItem;

    @Expose @SerializedName("style")
    private BelsatroStyle style;

    /**
     * The three blocks use one type. Only bottomNav feeds the default-item fallback in this class;
     * topNav and menuNav are only stored and returned.
     */
    @Expose @SerializedName("bottom_nav")
    private BelsatroNavigationBlockData bottomNav;

    @Expose @SerializedName("top_nav")
    private BelsatroNavigationBlockData topNav;

    @Expose @SerializedName("menu_nav")
    private BelsatroNavigationBlockData menuNav;

    @Expose @SerializedName("custom_data")
    private BelsatroCustomData customData;

    /**
     * The JSON keys and public accessors drop the "Data" suffix, for example ad_top and getAdTop.
     * The Realm proxy accessors below keep the field names, such as realmGet$adTopData.
     */
    @Expose @SerializedName("ad_top")
    private AdData adTopData;

    @Expose @SerializedName("ad_over")
    private AdData adOverData;

    @Expose @SerializedName("ad_bottom")
    private AdData adBottomData;


    /**
     * Gson calls a no-argument constructor when one exists, so each parsed screen is stamped with
     * the time it was built. A later setInternalUpdateTime call replaces that value.
     */
    public BelsatroScreenData()
    {
        internalUpdateTime = BelsatroUtil.time().getDateNow();
    }

    /**
     * The result is a new object built by Gson from the JsonObject. This method does not write it
     * into the given realm.
     */
    public static BelsatroScreenData readScreenData(Realm realm, JsonObject json)
    {
        return BelsatroRealm.getGsonParser().fromJson(json, BelsatroScreenData.class);
    }

    /**
     * Reads one whole JSON object from the stream first, so the reader is moved past that object,
     * and then parses it with the JsonObject overload.
     */
    public static BelsatroScreenData readScreenData(Realm realm, JsonReader jsonInput)
    {
        return readScreenData(realm, BelsatroUtil.api().readJsonObject(jsonInput));
    }

    /**
     * findFirst gives null when no stored screen has this key, so callers must handle a missing
     * screen.
     */
    public static BelsatroScreenData getScreen(Realm realm, String key)
    {
        return realm.where(BelsatroScreenData.class).equalTo("key", key).findFirst();
    }



    public String getKey()
    {
        return key;
    }


    /**
     * Returns the custom data as a JSONObject, or null when the screen has none.
     */
    public JSONObject getCustomData()
    {
        if(customData != null)
            return customData.getJSON();
        return null;
    }


    /**
     * Get default navigation item. A defined default navigation item always takes priority.
     * If no default nav item was defined then return the first entry from the bottom navigation.
     * @return Default navigation item
     */
    public BelsatroNavigationData getDefaultNavItem()
    {
        // An explicit default item wins. Without one, the method also returns null when the bottom
        // nav is missing or its list is missing or empty.
        if(realmGet$defaultNavItem() != null || realmGet$bottomNav() == null || realmGet$bottomNav().getNavList() == null || realmGet$bottomNav().getNavList().isEmpty()) {
            return realmGet$defaultNavItem();
        }
        // For example, with no default item and a bottom nav list of [Home, Search], the guard
        // above is passed and Home at index 0 is returned. With an empty list the guard has
        // already returned the null default item.
        RealmList<BelsatroNavigationData> navList = realmGet$bottomNav().getNavList();
        return navList != null ? navList.get(0) : null;
    }

    public BelsatroToolbarData getToolbar()
    {
        return toolbar;
    }

    public BelsatroNavigationData getTopLeftButton()
    {
        return topLeftButton;
    }

    public BelsatroNavigationData getTopRightButton()
    {
        return topRightButton;
    }
    public BelsatroNavigationBlockData getTopNav()
    {
        return topNav;
    }

    public BelsatroNavigationBlockData getBottomNav()
    {
        return bottomNav;
    }

    public BelsatroNavigationBlockData getMenuNav() {
        return menuNav;
    }

    public BelsatroStyle getStyle()
    {
        return style;
    }

    public String getTitle()
    {
        return title;
    }



    public boolean isSwipeToClose()
    {
        return swipeToClose;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public boolean isFullscreen()
    {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen)
    {
        this.fullscreen = fullscreen;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSwipeToClose(boolean swipeToClose)
    {
        this.swipeToClose = swipeToClose;
    }

    public void setToolbar(BelsatroToolbarData toolbar)
    {
        this.toolbar = toolbar;
    }

    public void setTopLeftButton(BelsatroNavigationData topLeftButton)
    {
        this.topLeftButton = topLeftButton;
    }

    public void setTopRightButton(BelsatroNavigationData topRightButton)
    {
        this.topRightButton = topRightButton;
    }

    public void setDefaultNavItem(BelsatroNavigationData defaultNavItem)
    {
        this.defaultNavItem = defaultNavItem;
    }

    public void setStyle(BelsatroStyle style)
    {
        this.style = style;
    }

    public void setBottomNav(BelsatroNavigationBlockData bottomNav) {
        this.bottomNav = bottomNav;
    }

    public void setTopNav(BelsatroNavigationBlockData topNav) {
        this.topNav = topNav;
    }

    public void setMenuNav(BelsatroNavigationBlockData menuNav) {
        this.menuNav = menuNav;
    }

    public void setCustomData(BelsatroCustomData customData)
    {
        this.customData = customData;
    }

    public AdData getAdTop() {
        return adTopData;
    }

    public AdData getAdOver() {
        return adOverData;
    }

    public AdData getAdBottom() {
        return adBottomData;
    }

    public void setAdTop(AdData adTopData) {
        this.adTopData = adTopData;
    }

    public void setAdOver(AdData adOverData) {
        this.adOverData = adOverData;
    }

    public void setAdBottom(AdData adBottomData) {
        this.adBottomData = adBottomData;
    }

    /*** DataUpdateInterface ***/

    @Override
    public Date getInternalUpdateTime()
    {
        // Holds the time stamped by the constructor unless setInternalUpdateTime has replaced it,
        // for example with a time given by the code that updates stored data.
        return internalUpdateTime;
    }

    @Override
    public void setInternalUpdateTime(Date dateTime)
    {
        internalUpdateTime = dateTime;
    }


    /**
     * The realmGet$ and realmSet$ pairs from here to the end of the class read and write the same
     * fields as the public accessors. getDefaultNavItem reads through realmGet$defaultNavItem and
     * realmGet$bottomNav, so it sees the same values that the setters store.
     */
    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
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
    public Date realmGet$internalUpdateTime() {
        return internalUpdateTime;
    }

    @Override
    public void realmSet$internalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    @Override
    public boolean realmGet$swipeToClose() {
        return swipeToClose;
    }

    @Override
    public void realmSet$swipeToClose(boolean swipeToClose) {
        this.swipeToClose = swipeToClose;
    }

    @Override
    public boolean realmGet$fullscreen() {
        return fullscreen;
    }

    @Override
    public void realmSet$fullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public BelsatroToolbarData realmGet$toolbar() {
        return toolbar;
    }

    @Override
    public void realmSet$toolbar(BelsatroToolbarData toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public BelsatroNavigationData realmGet$topLeftButton() {
        return topLeftButton;
    }

    @Override
    public void realmSet$topLeftButton(BelsatroNavigationData topLeftButton) {
        this.topLeftButton = topLeftButton;
    }

    @Override
    public BelsatroNavigationData realmGet$topRightButton() {
        return topRightButton;
    }

    @Override
    public void realmSet$topRightButton(BelsatroNavigationData topRightButton) {
        this.topRightButton = topRightButton;
    }

    @Override
    public BelsatroNavigationData realmGet$defaultNavItem() {
        return defaultNavItem;
    }

    @Override
    public void realmSet$defaultNavItem(BelsatroNavigationData defaultNavItem) {
        this.defaultNavItem = defaultNavItem;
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
    public BelsatroNavigationBlockData realmGet$bottomNav() {
        return bottomNav;
    }

    @Override
    public void realmSet$bottomNav(BelsatroNavigationBlockData bottomNav) {
        this.bottomNav = bottomNav;
    }

    @Override
    public BelsatroNavigationBlockData realmGet$topNav() {
        return topNav;
    }

    @Override
    public void realmSet$topNav(BelsatroNavigationBlockData topNav) {
        this.topNav = topNav;
    }

    @Override
    public BelsatroNavigationBlockData realmGet$menuNav() {
        return menuNav;
    }

    @Override
    public void realmSet$menuNav(BelsatroNavigationBlockData menuNav) {
        this.menuNav = menuNav;
    }

    @Override
    public BelsatroCustomData realmGet$customData() {
        return customData;
    }

    @Override
    public void realmSet$customData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    @Override
    public AdData realmGet$adTopData() {
        return adTopData;
    }

    @Override
    public void realmSet$adTopData(AdData adTopData) {
        this.adTopData = adTopData;
    }

    @Override
    public AdData realmGet$adOverData() {
        return adOverData;
    }

    @Override
    public void realmSet$adOverData(AdData adOverData) {
        this.adOverData = adOverData;
    }

    @Override
    public AdData realmGet$adBottomData() {
        return adBottomData;
    }

    @Override
    public void realmSet$adBottomData(AdData adBottomData) {
        this.adBottomData = adBottomData;
    }
}
