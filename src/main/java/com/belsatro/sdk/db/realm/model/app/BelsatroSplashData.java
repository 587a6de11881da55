/*
 * Holds the splash screen's style and image as a Realm object. readSingleSplashData passes the
 * JSON object to BelsatroRealm's Gson parser, which fills both nested objects from the keys of the
 * same names and returns an unmanaged instance.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_app_BelsatroSplashDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BelsatroSplashData extends RealmObject
        implements com_belsatro_sdk_db_realm_model_app_BelsatroSplashDataRealmProxyInterface {

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    @SerializedName("image")
    @Expose
    private BelsatroImageData image;

    /**
     * For an instance that Gson creates, which is not a proxy, the check fails and both fields
     * start null.
     */
    public BelsatroSplashData() {
        // Managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The realm argument is not used. A JSON object without a style or image key leaves the
     * matching getter returning null.
     */
    public static BelsatroSplashData readSingleSplashData(Realm realm, JsonObject json) {
        BelsatroSplashData object = BelsatroRealm.getGsonParser().fromJson(json, BelsatroSplashData.class);
        return object;
    }

    /**
     * Accessors forward to realmGet$ and realmSet$ so a managed proxy can answer from its storage.
     * On this class those methods touch the fields directly.
     */
    public BelsatroImageData getImage() {
        return realmGet$image();
    }

    public BelsatroStyle getStyle() {
        return realmGet$style();
    }

    public void setImage(BelsatroImageData image) {
        realmSet$image(image);
    }

    public void setStyle(BelsatroStyle style) {
        realmSet$style(style);
    }

    @Override
    public BelsatroImageData realmGet$image() {
        return image;
    }

    @Override
    public BelsatroStyle realmGet$style() {
        return style;
    }

    @Override
    public void realmSet$image(BelsatroImageData image) {
        this.image = image;
    }

    @Override
    public void realmSet$style(BelsatroStyle style) {
        this.style = style;
    }
}
