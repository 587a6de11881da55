/*
 * Describes one convo channel as received in JSON: rating, reaction, timestamps, message count,
 * title, actors and two flags, stored in Realm under the key primary key. Besides the JSON fields
 * it keeps two local values: convoKey, filled only through setConvoKey, and internalUpdateTime,
 * read and written through DataUpdateInterface and set to the current time by the constructor.
 */
package com.belsatro.sdk.db.realm.model.convo;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConvoChannelData extends RealmObject implements DataUpdateInterface {

    /**
     * As the Realm primary key, copyToRealmOrUpdate replaces a stored channel with the same key
     * instead of adding a second one.
     */
    @PrimaryKey
    @Expose
    @SerializedName("key")
    private String key;

    /**
     * Primitive fields such as this keep 0, 0.0 or false when the JSON leaves them out.
     */
    @Expose
    @SerializedName("rating")
    private double rating;

    @Expose
    @SerializedName("reaction")
    private String reaction;

    @Expose
    @SerializedName("created")
    private Date created;

    @Expose
    @SerializedName("updated")
    private Date updated;

    @Expose
    @SerializedName("message_count")
    private int messageCount;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("actors")
    private RealmList<ConvoActorData> actors;

    @Expose
    @SerializedName("is_ai_enabled")
    private boolean isAiEnabled;

    /**
     * alternate lets Gson read either spelling of the key; when writing JSON only the first name
     * is used.
     */
    @Expose
    @SerializedName(value = "is_human_assistance_requested", alternate = "is_human_assistanse_requested")
    private boolean isHumanAssistanceRequested;

    // Local fields, not part of the JSON payload
    private String convoKey;
    private Date internalUpdateTime;

    /**
     * Runs for every new instance, including one Gson builds through this constructor, so
     * internalUpdateTime records when the object was made on the device, not the server's updated
     * time.
     */
    public ConvoChannelData() {
        setInternalUpdateTime(BelsatroUtil.time().getDateNow());
    }

    public RealmList<ConvoActorData> getActors() {
        return actors;
    }

    public String getConvoKey() {
        return convoKey;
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

    public int getMessageCount() {
        return messageCount;
    }

    public double getRating() {
        return rating;
    }

    public String getReaction() {
        return reaction;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdated() {
        return updated;
    }

    public boolean isAiEnabled() {
        return isAiEnabled;
    }

    public boolean isHumanAssistanceRequested() {
        return isHumanAssistanceRequested;
    }

    public void setActors(RealmList<ConvoActorData> actors) {
        this.actors = actors;
    }

    public void setAiEnabled(boolean aiEnabled) {
        isAiEnabled = aiEnabled;
    }

    public void setConvoKey(String convoKey) {
        this.convoKey = convoKey;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setHumanAssistanceRequested(boolean humanAssistanceRequested) {
        isHumanAssistanceRequested = humanAssistanceRequested;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
