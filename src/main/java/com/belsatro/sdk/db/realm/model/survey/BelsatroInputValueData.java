/*
 * Stores one selectable value of a survey input: an id, a display string, and an optional image
 * and style, all mapped by Gson under their own field names. It serves as an image source by
 * returning its image key. It also hands itself to the shared image utility to build image
 * requests. Accessors delegate to realmGet$/realmSet$ so a managed proxy can route them to the
 * database.
 */
package com.belsatro.sdk.db.realm.model.survey;

import com.belsatro.sdk.util.engine.BelsatroUtil;


import image.ImageRequest;

import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_survey_BelsatroInputValueDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import chooser.ImageChooserOptions;

public class BelsatroInputValueData extends RealmObject implements ImageIdentifierInterface,
        com_belsatro_sdk_db_realm_model_survey_BelsatroInputValueDataRealmProxyInterface {

    @SerializedName("id")
    private String id;

    @SerializedName("value")
    private String value;

    @SerializedName("image")
    private BelsatroImageData image;

    @SerializedName("style")
    private BelsatroStyle style;

    public BelsatroInputValueData() {
        // Only a Realm proxy instance runs this branch to bind itself to its Realm context. An
        // unmanaged instance skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    @Override
    public BelsatroImageData getImage() {
        return realmGet$image();
    }

    @Override
    public final ImageRequest getImageChooser() {
        return BelsatroUtil.image().getImageChooser(this);
    }

    @Override
    public final ImageRequest getImageChooser(ImageChooserOptions imageChooserOptions) {
        return BelsatroUtil.image().getImageChooser(this, imageChooserOptions);
    }

    @Override
    public String getImageKey() {
        // This returns null when no image is attached instead of throwing. It reads
        // realmGet$image() twice, so a managed proxy is queried on each call.
        return realmGet$image() != null ? realmGet$image().getImageKey() : null;
    }

    public void setImage(BelsatroImageData image) {
        realmSet$image(image);
    }

    public BelsatroStyle getStyle() {
        return realmGet$style();
    }

    public void setStyle(BelsatroStyle style) {
        realmSet$style(style);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String realmGet$id() {
        return id;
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
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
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
    public void realmSet$value(String value) {
        this.value = value;
    }
}
