/*
 * Models the toolbar's title, subtitle, image and style as a Realm object decoded from JSON by the
 * shared Gson parser, through either a JsonReader or a JsonObject entry point. Title and subtitle
 * are plain strings, while image and style are nested objects. Each field is left null when its
 * key is absent. Public accessors forward to the realmGet$ and realmSet$ pair declared by the
 * proxy interface, which on this class read and write the fields.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_app_BelsatroToolbarDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.stream.JsonReader;

public class BelsatroToolbarData extends RealmObject
        implements com_belsatro_sdk_db_realm_model_app_BelsatroToolbarDataRealmProxyInterface {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    @SerializedName("image")
    @Expose
    private BelsatroImageData image;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    /**
     * An instance built by Gson is not a proxy, so the check fails here and all four fields start
     * null until decoding fills them.
     */
    public BelsatroToolbarData() {
        // Managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * This overload first turns the JsonReader into a JSON object through BelsatroUtil and then
     * hands it to the JsonObject overload below, so both entry points decode the same way. The realm
     * argument is passed on but never used.
     */
    public static BelsatroToolbarData readToolbarData(Realm realm, JsonReader data) {
        return readToolbarData(realm, BelsatroUtil.api().readJsonObject(data));
    }

    public BelsatroImageData getImage() {
        return realmGet$image();
    }

    public BelsatroStyle getStyle() {
        return realmGet$style();
    }

    public String getSubtitle() {
        return realmGet$subtitle();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setImage(BelsatroImageData image) {
        realmSet$image(image);
    }

    public void setStyle(BelsatroStyle style) {
        realmSet$style(style);
    }

    public void setSubtitle(String subtitle) {
        realmSet$subtitle(subtitle);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * This overload decodes with Gson and ignores realm, returning an unmanaged instance.
     */
    public static BelsatroToolbarData readToolbarData(Realm realm, JsonObject data) {
        // Each call makes a new object. Keys other than the four mapped ones are skipped, so extra
        // data in the JSON does not stop decoding.
        return BelsatroRealm.getGsonParser().fromJson(data, BelsatroToolbarData.class);
    }

    /**
     * Returns the stored reference, not a copy. A managed proxy overriding this method would
     * instead return the image linked in the Realm.
     */
    @Override
    public BelsatroImageData realmGet$image() {
        return image;
    }

    @Override
    public BelsatroStyle realmGet$style() {
        return style;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$image(BelsatroImageData image) {
        this.image = image;
    }

    @Override
    public void realmSet$style(BelsatroStyle style) {
        this.style = style;
    }

    @Override
    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
