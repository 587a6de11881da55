package com.belsatro.sdk.db.realm.model.convo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Settings of a convo: who speaks for the admin, the AI and the user, and the limits on
 * channels, messages and message length. A convo without settings shows no channels.
 */
public class ConvoSettingsData extends RealmObject {

    @SerializedName("admin_actor")
    @Expose
    private ConvoActorData adminActor;

    @SerializedName("ai_actor")
    @Expose
    private ConvoActorData aiActor;

    @SerializedName("user_actor")
    @Expose
    private ConvoActorData userActor;

    /**
     * Kept as the server's raw string.
     */
    @SerializedName("privacy_level")
    @Expose
    private String privacyLevel;

    /**
     * These limits are plain ints, so a limit missing from the JSON reads as 0.
     */
    @SerializedName("channel_limit")
    @Expose
    private int channelLimit;

    @SerializedName("message_limit")
    @Expose
    private int messageLimit;

    @SerializedName("character_limit")
    @Expose
    private int characterLimit;
}
