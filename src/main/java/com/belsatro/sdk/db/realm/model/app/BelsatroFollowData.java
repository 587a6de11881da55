/*
 * Describes a follow button tied to a topic key: a shared style plus separate text and icon for
 * the follow and unfollow states. Both static readers pass a Gson JsonObject to the shared parser
 * and return a new instance that is not yet stored in any realm. readFollow takes a Realm but does
 * not use it, so both readers give the same result for the same input. Getters and setters only
 * read and write the fields.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contains information about the following buttons.
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public class BelsatroFollowData extends RealmObject {

    @Expose
    @SerializedName("style")
    private BelsatroStyle style;

    // Key of the topic that this button follows or unfollows.
    @Expose
    @SerializedName("topic_key")
    private String topicKey;

    @Expose
    @SerializedName("follow_text")
    private String followText;

    @Expose
    @SerializedName("follow_icon")
    private BelsatroImageData followIcon;

    @Expose
    @SerializedName("unfollow_text")
    private String unfollowText;

    @Expose
    @SerializedName("unfollow_icon")
    private BelsatroImageData unfollowIcon;

    // Empty so Gson and Realm can build instances, and every field starts null.
    public BelsatroFollowData() {

    }

    // Returns whatever the parser produces, including null for a JSON null input.
    public static BelsatroFollowData readData(JsonObject jsonObject) {
        return BelsatroRealm.getGsonParser().fromJson(jsonObject, BelsatroFollowData.class);
    }

    public static BelsatroFollowData readFollow(Realm realm, JsonObject element) {
        BelsatroFollowData belsatroFollowData = BelsatroRealm.getGsonParser().fromJson(element, BelsatroFollowData.class);
        return belsatroFollowData;
    }

    public BelsatroImageData getFollowIcon() {
        return followIcon;
    }

    public String getFollowText() {
        return followText;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getTopicKey() {
        return topicKey;
    }

    public BelsatroImageData getUnfollowIcon() {
        return unfollowIcon;
    }

    public String getUnfollowText() {
        return unfollowText;
    }

    public void setFollowIcon(BelsatroImageData followIcon) {
        this.followIcon = followIcon;
    }

    public void setFollowText(String followText) {
        this.followText = followText;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setTopicKey(String topicKey) {
        this.topicKey = topicKey;
    }

    public void setUnfollowIcon(BelsatroImageData unfollowIcon) {
        this.unfollowIcon = unfollowIcon;
    }

    public void setUnfollowText(String unfollowText) {
        this.unfollowText = unfollowText;
    }
}
