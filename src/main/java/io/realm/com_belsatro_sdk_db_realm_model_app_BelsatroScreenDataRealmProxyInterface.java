package io.realm;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroToolbarData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import java.util.Date;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.app.BelsatroScreenData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_app_BelsatroScreenDataRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public Date realmGet$internalUpdateTime();
    public void realmSet$internalUpdateTime(Date value);
    /**
     * swipeToClose and fullscreen are primitive booleans, read as false when unset.
     */
    public boolean realmGet$swipeToClose();
    public void realmSet$swipeToClose(boolean value);
    public boolean realmGet$fullscreen();
    public void realmSet$fullscreen(boolean value);
    public BelsatroToolbarData realmGet$toolbar();
    public void realmSet$toolbar(BelsatroToolbarData value);
    /**
     * topLeftButton, topRightButton and defaultNavItem are separate links; each may be null
     * independently.
     */
    public BelsatroNavigationData realmGet$topLeftButton();
    public void realmSet$topLeftButton(BelsatroNavigationData value);
    public BelsatroNavigationData realmGet$topRightButton();
    public void realmSet$topRightButton(BelsatroNavigationData value);
    public BelsatroNavigationData realmGet$defaultNavItem();
    public void realmSet$defaultNavItem(BelsatroNavigationData value);
    public BelsatroStyle realmGet$style();
    public void realmSet$style(BelsatroStyle value);
    /**
     * bottom, top and menu navigation share one type but are three distinct links, not one list.
     */
    public BelsatroNavigationBlockData realmGet$bottomNav();
    public void realmSet$bottomNav(BelsatroNavigationBlockData value);
    public BelsatroNavigationBlockData realmGet$topNav();
    public void realmSet$topNav(BelsatroNavigationBlockData value);
    public BelsatroNavigationBlockData realmGet$menuNav();
    public void realmSet$menuNav(BelsatroNavigationBlockData value);
    public BelsatroCustomData realmGet$customData();
    public void realmSet$customData(BelsatroCustomData value);
    /**
     * Three ad slots link to separate AdData objects, each possibly null.
     */
    public AdData realmGet$adTopData();
    public void realmSet$adTopData(AdData value);
    public AdData realmGet$adOverData();
    public void realmSet$adOverData(AdData value);
    public AdData realmGet$adBottomData();
    public void realmSet$adBottomData(AdData value);
}
