package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Settings of an ordering contest, where the user ranks participants into the listed positions.
 */
public class BelsatroContestOrderingData extends RealmObject {

    @SerializedName("is_all_orderings_required")
    @Expose
    private boolean isAllOrderingsRequired;

    @SerializedName("is_submit_button")
    @Expose
    private boolean isSubmitButton;

    @SerializedName("skin")
    @Expose
    private String skin;

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    @SerializedName("position_style")
    @Expose
    private BelsatroStyle positionStyle;

    /**
     * Null when the server sends no position icon.
     */
    @SerializedName("position_icon")
    @Expose
    private BelsatroImageData positionIcon;

    /**
     * May be null when the server sends no positions. Each position holds its own index and vote
     * value.
     */
    @SerializedName("positions")
    @Expose
    private RealmList<BelsatroContestOrderingPositionData> positions;

    public BelsatroImageData getPositionIcon() {
        return positionIcon;
    }

    public BelsatroStyle getPositionStyle() {
        return positionStyle;
    }

    public RealmList<BelsatroContestOrderingPositionData> getPositions() {
        return positions;
    }

    public BelsatroStyle getStyle() {
        return style;
    }
}
