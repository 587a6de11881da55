package com.belsatro.sdk.db.realm.model.convo;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import n9.a_2;
import n9.c_2;

/**
 * Top-level convo keyed by "key"; it holds two opening messages, one under
 * "belsatro_opening_message" and the other under "brand_opening_message".
 */
public class ConvoData extends RealmObject implements DataUpdateInterface {

    @PrimaryKey
    @a_2
    @c_2("key")
    private String key;

    @a_2
    @c_2("status")
    private String status;

    @a_2
    @c_2("created")
    private Date created;

    @a_2
    @c_2("updated")
    private Date updated;

    @a_2
    @c_2("style")
    private BelsatroStyle style;

    @a_2
    @c_2("belsatro_opening_message")
    private ConvoMessageData belsatroOpeningMessage;

    /**
     * The getter and setter named openingMessage use this brand message, not
     * belsatroOpeningMessage, which has no accessor here.
     */
    @a_2
    @c_2("brand_opening_message")
    private ConvoMessageData openingMessage;

    @a_2
    @c_2("settings")
    private ConvoSettingsData settings;

    /**
     * Local timestamp not read from the payload; it is set to the time of construction.
     */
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
