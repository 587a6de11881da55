/*
 * Describes how a contest is rated, as a Realm object parsed from JSON: rating ceilings, whether
 * every rating is required, whether a submit button is used, a style, and an optional list of
 * sub-rating configs.
 */
package com.belsatro.sdk.db.realm.model.contest;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BelsatroRatingConfig extends RealmObject {

    /**
     * The ints default to 0 and the flags to false when their JSON keys are absent, because Gson
     * writes only the keys that are present.
     */
    @SerializedName("max_rating")
    @Expose
    private int maxRating;

    @SerializedName("max_per_participant")
    @Expose
    private int maxPerParticipant;

    @SerializedName("is_all_ratings_required")
    @Expose
    private boolean isAllRatingsRequired;

    @SerializedName("is_submit_button")
    @Expose
    private boolean isSubmitButton;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    /**
     * The list may be missing from the payload. hasSubRatings is the check that covers both the
     * null case and the empty case.
     */
    @Nullable
    @SerializedName("sub_rating_configs")
    @Expose
    private RealmList<BelsatroSubRatingConfig> subRatingConfigs;

    public int getMaxPerParticipant() {
        return maxPerParticipant;
    }

    public int getMaxRating() {
        return maxRating;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    @Nullable
    public RealmList<BelsatroSubRatingConfig> getSubRatingConfigs() {
        return subRatingConfigs;
    }

    /**
     * Returns true only for a non-null list with at least one entry: null gives false, an empty
     * list gives false, and a list with one config gives true.
     */
    public boolean hasSubRatings(){
        return this.getSubRatingConfigs() != null && this.getSubRatingConfigs().size() > 0;
    }

    public boolean isAllRatingsRequired() {
        return isAllRatingsRequired;
    }

    public boolean isSubmitButton() {
        return isSubmitButton;
    }

    public void setAllRatingsRequired(boolean allRatingsRequired) {
        isAllRatingsRequired = allRatingsRequired;
    }

    public void setMaxPerParticipant(int maxPerParticipant) {
        this.maxPerParticipant = maxPerParticipant;
    }

    public void setMaxRating(int maxRating) {
        this.maxRating = maxRating;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setSubRatingConfigs(@Nullable RealmList<BelsatroSubRatingConfig> subRatingConfigs) {
        this.subRatingConfigs = subRatingConfigs;
    }

    public void setSubmitButton(boolean submitButton) {
        isSubmitButton = submitButton;
    }
}
