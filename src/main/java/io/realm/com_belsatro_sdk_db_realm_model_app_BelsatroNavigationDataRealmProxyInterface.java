package io.realm;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.article.BelsatroWebContent;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

/**
 * The stored fields of {@link com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData}: one get/set pair per field.
 */
public interface com_belsatro_sdk_db_realm_model_app_BelsatroNavigationDataRealmProxyInterface {
    public BelsatroCustomData realmGet$customData();
    public void realmSet$customData(BelsatroCustomData value);
    /**
     * icon and altIcon are separate image links, each of which may be null.
     */
    public BelsatroImageData realmGet$altIcon();
    public void realmSet$altIcon(BelsatroImageData value);
    public BelsatroImageData realmGet$icon();
    public void realmSet$icon(BelsatroImageData value);
    /**
     * The three is-prefixed flags are primitive booleans and read false when unset.
     */
    public boolean realmGet$isToolbarHidden();
    public void realmSet$isToolbarHidden(boolean value);
    public boolean realmGet$isSwipeToClose();
    public void realmSet$isSwipeToClose(boolean value);
    public boolean realmGet$isCloseCurrentScreen();
    public void realmSet$isCloseCurrentScreen(boolean value);
    public BelsatroStyle realmGet$style();
    public void realmSet$style(BelsatroStyle value);
    public BelsatroWebContent realmGet$web();
    public void realmSet$web(BelsatroWebContent value);
    public String realmGet$screenKey();
    public void realmSet$screenKey(String value);
    /**
     * internalUrl and errorInternalUrl are separate Strings; either may be null independently.
     */
    public String realmGet$internalUrl();
    public void realmSet$internalUrl(String value);
    public String realmGet$errorInternalUrl();
    public void realmSet$errorInternalUrl(String value);
    public String realmGet$customJson();
    public void realmSet$customJson(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$targetFrameId();
    public void realmSet$targetFrameId(String value);
}
