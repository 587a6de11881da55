package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Look of a contest's vote button: its style and the icons before and after voting.
 */
public class BelsatroVoteButtonConfigData extends RealmObject {

    @SerializedName("style")
    @Expose
    private BelsatroStyle style;

    /**
     * Shown before the user votes; null when the server sends none.
     */
    @SerializedName("icon")
    @Expose
    private BelsatroImageData icon;

    /**
     * Shown once the user has voted; null when the server sends none.
     */
    @SerializedName("voted_icon")
    @Expose
    private BelsatroImageData votedIcon;

    public BelsatroImageData getIcon() {
        return icon;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public BelsatroImageData getVotedIcon() {
        return votedIcon;
    }
}
