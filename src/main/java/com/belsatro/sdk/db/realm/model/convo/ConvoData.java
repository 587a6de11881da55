/*
 * Models a convo as delivered in JSON and stored in Realm, with status, timestamps, style, opening
 * messages and settings, plus a local internalUpdateTime used through DataUpdateInterface. Gson
 * fills the exposed fields from their JSON names, and the constructor stamps the local time.
 */
package com.belsatro.sdk.db.realm.model.convo;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level convo keyed by "key"; it holds two opening messages, one under
 * "belsatro_opening_message" and the other under "brand_opening_message".
 */
public class ConvoData extends RealmObject implements DataUpdateInterface {

    /**
     * Primary key, so storing a convo whose key already exists replaces the stored one.
     */
    @PrimaryKey
    @Expose
    @SerializedName("key")
    private String key;

    /**
     * Kept as a raw string; no allowed values are checked here.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("created")
    private Date created;

    @Expose
    @SerializedName("updated")
    private Date updated;

    @Expose
    @SerializedName("style")
    private BelsatroStyle style;

    @Expose
    @SerializedName("belsatro_opening_message")
    private ConvoMessageData belsatroOpeningMessage;

    /**
     * The getter and setter named openingMessage use this brand message, not
     * belsatroOpeningMessage, which has no accessor here.
     */
    @Expose
    @SerializedName("brand_opening_message")
    private ConvoMessageData openingMessage;

    /**
     * Nested settings object; it stays null when the JSON has no settings.
     */
    @Expose
    @SerializedName("settings")
    private ConvoSettingsData settings;

    private Date internalUpdateTime;

    /**
     * Uses new Date() directly, while ConvoChannelData reads the time through BelsatroUtil.
     */
    public ConvoData() {
        setInternalUpdateTime(new Date());
    }

    public Date getCreated() {
        return created;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public ConvoMessageData getOpeningMessage() {
        return openingMessage;
    }

    public ConvoSettingsData getSettings() {
        return settings;
    }

    public String getStatus() {
        return status;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOpeningMessage(ConvoMessageData openingMessage) {
        this.openingMessage = openingMessage;
    }

    public void setSettings(ConvoSettingsData settings) {
        this.settings = settings;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
