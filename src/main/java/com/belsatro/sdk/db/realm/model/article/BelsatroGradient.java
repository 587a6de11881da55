package com.belsatro.sdk.db.realm.model.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A background gradient: "linear" or "radial", up to three hex colours and an angle in degrees.
 */
public class BelsatroGradient extends RealmObject {

    /**
     * The raw string is kept; values other than linear or radial are not rejected here.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("start_color")
    @Expose
    private String startColor;

    /**
     * Optional; null when the JSON omits it.
     */
    @SerializedName("center_color")
    @Expose
    private String centerColor;

    @SerializedName("end_color")
    @Expose
    private String endColor;

    /**
     * A missing angle reads as 0, so absence and zero degrees look the same.
     */
    @SerializedName("angle")
    @Expose
    private int angle;

    public int getAngle() {
        return angle;
    }

    public String getCenterColor() {
        return centerColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getType() {
        return type;
    }
}
