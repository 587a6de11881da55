package com.belsatro.sdk.db.realm.model.convo;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import n9.a_2;
import n9.c_2;

/**
 * A channel is keyed by "key"; convoKey and internalUpdateTime exist only on this device and are
 * not read from the payload.
 */
public class ConvoChannelData extends RealmObject implements DataUpdateInterface {

    @PrimaryKey
    @a_2
    @c_2("key")
    private String key;

    @a_2
    @c_2("rating")
    private double rating;

    @a_2
    @c_2("reaction")
    private String reaction;

    @a_2
    @c_2("created")
    private Date created;

    @a_2
    @c_2("updated")
    private Date updated;

    @a_2
    @c_2("message_count")
    private int messageCount;

    @a_2
    @c_2("title")
    private String title;

    @a_2
    @c_2("actors")
    private RealmList<ConvoActorData> actors;

    @a_2
    @c_2("is_ai_enabled")
    private boolean isAiEnabled;

    /**
     * Both names map to this field, so payloads using either spelling set it.
     */
    @a_2
    @c_2(value = "is_human_assistance_requested", alternate = "is_human_assistanse_requested")
    private boolean isHumanAssistanceRequested;

    // Local fields, not part of the JSON payload
    private String convoKey;
    /**
     * Local timestamp set when the object is built, separate from the server's "updated".
     */
    private Date internalUpdateTime;

    /**
     * Every new instance, including one built from parsed JSON, is stamped with the current time.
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
