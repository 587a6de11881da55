package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One sub-rating of a rating contest: its id, title and how many of the participant's votes it
 * can take.
 */
public class BelsatroSubRatingConfig extends RealmObject {

    /**
     * The same id that the user's BelsatroSubRating carries.
     */
    @SerializedName("subrating_id")
    @Expose
    private String subratingId;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * 0 when the server omits the field.
     */
    @SerializedName("max_votes")
    @Expose
    private int maxVotes;

    public int getMaxVotes() {
        return maxVotes;
    }

    public String getSubratingId() {
        return subratingId;
    }

    public String getTitle() {
        return title;
    }
}
