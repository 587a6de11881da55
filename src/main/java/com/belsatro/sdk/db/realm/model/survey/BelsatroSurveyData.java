/*
 * Stores a survey keyed by a primary-key string. It holds a title, text, an optional image and
 * video, a style, start, end and updated dates, an ordered list of field definitions, and an
 * anonymous-answer flag. Gson fills most of these fields from the JSON names given in their
 * annotations. Like the input value, it serves as an image source for the shared image utility.
 * Each public accessor goes through realmGet$/realmSet$ so a managed proxy subclass can serve the
 * value from the database.
 */
package com.belsatro.sdk.db.realm.model.survey;

import com.belsatro.sdk.util.engine.BelsatroUtil;


import image.ImageRequest;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belsatro_sdk_db_realm_model_survey_BelsatroSurveyDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import chooser.ImageChooserOptions;

public class BelsatroSurveyData extends RealmObject implements ImageIdentifierInterface,
        com_belsatro_sdk_db_realm_model_survey_BelsatroSurveyDataRealmProxyInterface {

    /**
     * As the primary key, this makes Realm allow only one stored survey per key, so saving a
     * second survey with the same key clashes with the first.
     */
    @PrimaryKey
    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("image")
    private BelsatroImageData image;

    @SerializedName("video")
    private BelsatroVideoData video;

    @SerializedName("style")
    private BelsatroStyle style;

    /**
     * Gson turns start, end and updated into java.util.Date objects using whatever date format the
     * Gson instance is set up with. An unparseable value fails the parse rather than leaving the
     * field null.
     */
    @SerializedName("start")
    private Date start;

    @SerializedName("end")
    private Date end;

    @SerializedName("updated")
    private Date updated;

    /**
     * The order of this list is preserved in Realm, so fields come back in the order they were
     * set. On an unmanaged instance the list stays null until setFields or setSurveyFields
     * supplies one.
     */
    @SerializedName("fields")
    private RealmList<ArticleFieldData> fields;

    private boolean allowAnonymous;

    public BelsatroSurveyData() {
        // Only a Realm proxy instance runs this branch to bind itself to its Realm context. A
        // plain new instance skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isAllowAnonymous() {
        return realmGet$allowAnonymous();
    }

    public void setAllowAnonymous(boolean allowAnonymous) {
        realmSet$allowAnonymous(allowAnonymous);
    }

    public Date getEnd() {
        return realmGet$end();
    }

    public void setEnd(Date end) {
        realmSet$end(end);
    }

    public RealmList<ArticleFieldData> getFields() {
        return realmGet$fields();
    }

    public void setFields(RealmList<ArticleFieldData> fields) {
        realmSet$fields(fields);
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
        // This returns null when the survey has no image. For example, a survey with image set to
        // null yields null here and never calls getImageKey on a missing object.
        return realmGet$image() != null ? realmGet$image().getImageKey() : null;
    }

    public void setImage(BelsatroImageData image) {
        realmSet$image(image);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public Date getStart() {
        return realmGet$start();
    }

    public void setStart(Date start) {
        realmSet$start(start);
    }

    public BelsatroStyle getStyle() {
        return realmGet$style();
    }

    public void setStyle(BelsatroStyle style) {
        realmSet$style(style);
    }

    /**
     * This writes the same field as setFields, so the last call to either method wins.
     */
    public void setSurveyFields(RealmList<ArticleFieldData> fieldData) {
        realmSet$fields(fieldData);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public Date getUpdated() {
        return realmGet$updated();
    }

    public void setUpdated(Date updated) {
        realmSet$updated(updated);
    }

    public BelsatroVideoData getVideo() {
        return realmGet$video();
    }

    public void setVideo(BelsatroVideoData video) {
        realmSet$video(video);
    }

    @Override
    public boolean realmGet$allowAnonymous() {
        return allowAnonymous;
    }

    @Override
    public Date realmGet$end() {
        return end;
    }

    @Override
    public RealmList realmGet$fields() {
        return fields;
    }

    @Override
    public BelsatroImageData realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public Date realmGet$start() {
        return start;
    }

    @Override
    public BelsatroStyle realmGet$style() {
        return style;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public Date realmGet$updated() {
        return updated;
    }

    @Override
    public BelsatroVideoData realmGet$video() {
        return video;
    }

    @Override
    public void realmSet$allowAnonymous(boolean allowAnonymous) {
        this.allowAnonymous = allowAnonymous;
    }

    @Override
    public void realmSet$end(Date end) {
        this.end = end;
    }

    @Override
    public void realmSet$fields(RealmList fields) {
        this.fields = fields;
    }

    @Override
    public void realmSet$image(BelsatroImageData image) {
        this.image = image;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$start(Date start) {
        this.start = start;
    }

    @Override
    public void realmSet$style(BelsatroStyle style) {
        this.style = style;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$updated(Date updated) {
        this.updated = updated;
    }

    @Override
    public void realmSet$video(BelsatroVideoData video) {
        this.video = video;
    }
}
