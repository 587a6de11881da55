package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The value the user gave to one sub-rating.
 */
public class BelsatroSubRating extends RealmObject {

    /**
     * Matches the subratingId of a BelsatroSubRatingConfig; both use the JSON name "subrating_id".
     */
    @SerializedName("subrating_id")
    @Expose
    private String subratingId;

    @SerializedName("value")
    @Expose
    private int value;

    public String getSubratingId() {
        return subratingId;
    }

    public int getValue() {
        return value;
    }

    public void setSubratingId(String subratingId) {
        this.subratingId = subratingId;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
