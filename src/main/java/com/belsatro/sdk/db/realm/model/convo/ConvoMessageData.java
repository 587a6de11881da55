package com.belsatro.sdk.db.realm.model.convo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One chat message in a convo channel, from the user or the bot.
 */
public class ConvoMessageData extends RealmObject {

    /**
     * Primary key, so a message stored with a key already present takes the place of the stored
     * one.
     */
    @PrimaryKey
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("actor_id")
    @Expose
    private String actorID;

    /**
     * "user" or "bot".
     */
    @SerializedName("actor_type")
    @Expose
    private String actorType;

    @SerializedName("created")
    @Expose
    private Date created;

    private String channelKey;

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
