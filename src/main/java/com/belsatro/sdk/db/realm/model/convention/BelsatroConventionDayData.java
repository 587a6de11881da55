/*
 * Describes one day of a convention, which Gson reads from JSON and Realm stores, reached through
 * the days list of BelsatroConventionData.
 */
package com.belsatro.sdk.db.realm.model.convention;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;

public class BelsatroConventionDayData extends RealmObject {

    /**
     * The id is plain data, not a Realm primary key, so the database does not enforce that it is
     * unique.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("top_text")
    private String topText;

    @Expose
    @SerializedName("bottom_text")
    private String bottomText;

    /**
     * The start and end dates are kept as given, with no check on their order.
     */
    @Expose
    @SerializedName("start")
    private Date start;

    @Expose
    @SerializedName("end")
    private Date end;

    /**
     * Realm and Gson both need this public no-argument constructor, and it leaves every field
     * null.
     */
    public BelsatroConventionDayData() {

    }

    public String getBottomText() {
        return bottomText;
    }

    public Date getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public Date getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public String getTopText() {
        return topText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }
}
