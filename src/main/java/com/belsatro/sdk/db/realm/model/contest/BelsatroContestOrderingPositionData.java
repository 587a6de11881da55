package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One place of an ordering contest and the votes a participant ranked there gets.
 */
public class BelsatroContestOrderingPositionData extends RealmObject {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("index")
    @Expose
    private int index;

    /**
     * Votes that a participant ranked at this place receives; 0 when the server omits the field.
     */
    @SerializedName("votes")
    @Expose
    private int votes;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    @SerializedName("icon")
    @Expose
    private BelsatroImageData icon;

    /**
     * Null when this place has no icon of its own.
     */
    public BelsatroImageData getIcon() {
        return icon;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public int getVotes() {
        return votes;
    }
}
