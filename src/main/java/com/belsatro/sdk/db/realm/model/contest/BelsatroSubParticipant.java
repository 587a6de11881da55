package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * An alternative entry of a participant (its "alts"), such as a further image.
 */
public class BelsatroSubParticipant extends RealmObject {

    /**
     * Null when the server sends no title.
     */
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Null when the server sends no image.
     */
    @SerializedName("image")
    @Expose
    private BelsatroImageData image;

    public BelsatroImageData getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
