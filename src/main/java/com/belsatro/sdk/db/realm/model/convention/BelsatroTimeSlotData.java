/*
 * Holds one scheduled time slot, which Gson reads from JSON and Realm stores, with key as the
 * primary key. It points to its day, venue, convention and article only by string ids, not by
 * Realm links, so Realm does not keep those references in step with the objects they name. The
 * style, image and navigation are nested Realm objects, and the image is also reachable through
 * ImageIdentifierInterface.
 */
package com.belsatro.sdk.db.realm.model.convention;

import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class BelsatroTimeSlotData extends RealmObject implements ImageIdentifierInterface {

    /**
     * Read from "key" or "timeslot_key" in JSON and written back as "key". As the primary key it
     * identifies one stored slot, so saving a slot whose key already exists through Realm's
     * insert-or-update calls replaces that row.
     */
    @PrimaryKey
    @Expose
    @SerializedName(value = "key", alternate = "timeslot_key")
    private String key;

    /**
     * These are string ids only: nothing here checks that the named day, venue or convention
     * exists.
     */
    @Expose
    @SerializedName("day_id")
    private String dayId;

    @Expose
    @SerializedName("venue_id")
    private String venueID;

    @Expose
    @SerializedName("convention_key")
    private String conventionKey;

    @Expose
    @SerializedName("article_key")
    private String articleKey;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * The timeText value is stored separately from start and end, so nothing here derives it from
     * those dates or keeps it in step with them.
     */
    @Expose
    @SerializedName("time_text")
    private String timeText;

    @Expose
    @SerializedName("start")
    private Date start;

    @Expose
    @SerializedName("end")
    private Date end;

    @Expose
    @SerializedName("style")
    private BelsatroStyle style;

    @Expose
    @SerializedName("image")
    private BelsatroImageData image;

    @Expose
    @SerializedName("navigation")
    private BelsatroNavigationData navigation;

    /**
     * This is the change time taken from JSON. Unlike BelsatroConventionData, this class keeps no
     * local update stamp and does not implement DataUpdateInterface.
     */
    @Expose
    @SerializedName("updated")
    private Date updated;

    @Expose
    @SerializedName("search_helps")
    private RealmList<BelsatroSearchHelp> searchHelps;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Realm needs this public no-argument constructor, and it leaves every field null.
     */
    public BelsatroTimeSlotData() {

    }

    public String getArticleKey() {
        return articleKey;
    }

    public String getConventionKey() {
        return conventionKey;
    }

    public String getDayId() {
        return dayId;
    }

    public String getDescription() {
        return description;
    }

    public Date getEnd() {
        return end;
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }

    /**
     * Returns null when no image is set; otherwise it uses the image's getKey, whereas the search
     * help and venue classes call getImageKey on their image.
     */
    @Override
    public String getImageKey() {
        return image == null ? null : image.getKey();
    }

    public String getKey() {
        return key;
    }

    public BelsatroNavigationData getNavigation() {
        return navigation;
    }

    public RealmList<BelsatroSearchHelp> getSearchHelps() {
        return searchHelps;
    }

    public Date getStart() {
        return start;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdated() {
        return updated;
    }

    public String getVenueID() {
        return venueID;
    }

    public void setArticleKey(String articleKey) {
        this.articleKey = articleKey;
    }

    public void setConventionKey(String conventionKey) {
        this.conventionKey = conventionKey;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNavigation(BelsatroNavigationData navigation) {
        this.navigation = navigation;
    }

    public void setSearchHelps(RealmList<BelsatroSearchHelp> searchHelps) {
        this.searchHelps = searchHelps;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setVenueID(String venueID) {
        this.venueID = venueID;
    }
}
