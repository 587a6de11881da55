/*
 * Holds one convention as a Realm-stored object that Gson also fills from JSON, with its days,
 * search terms and venues kept as Realm lists of the sibling model classes in this package. Fields
 * marked @Expose come from JSON, while internalUpdateTime has no @Expose and is set locally, by
 * the constructor and then through the DataUpdateInterface setter. Because key is the Realm
 * primary key, the database holds at most one convention per key.
 */
package com.belsatro.sdk.db.realm.model.convention;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class BelsatroConventionData extends RealmObject implements DataUpdateInterface {

    /**
     * Deserialization accepts either "convention_key" or "key", and serialization writes
     * "convention_key". As the primary key it must be unique among stored conventions.
     */
    @PrimaryKey
    @Expose
    @SerializedName(value = "convention_key", alternate = "key")
    private String key;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Nothing here checks that start comes before end, so dates are stored exactly as received.
     */
    @Expose
    @SerializedName("start")
    private Date start;

    @Expose
    @SerializedName("end")
    private Date end;

    /**
     * This is the change time taken from JSON, kept apart from internalUpdateTime, which is set on
     * the device.
     */
    @Expose
    @SerializedName("updated")
    private Date updated;

    @Expose
    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    @Expose
    @SerializedName("image")
    private BelsatroImageData image;

    @Expose
    @SerializedName("days")
    private RealmList<BelsatroConventionDayData> days;

    @Expose
    @SerializedName("search_helps")
    private RealmList<BelsatroSearchHelp> searchHelps;

    @Expose
    @SerializedName("venues")
    private RealmList<BelsatroVenueData> venues;

    // ---------------------------------------------------------------------------------------------
    // Internal variables
    // ---------------------------------------------------------------------------------------------
    private Date internalUpdateTime;

    /**
     * Stamps each new instance with the current time, so internalUpdateTime starts as the moment
     * this object was built, not a value from JSON.
     */
    public BelsatroConventionData() {
        setInternalUpdateTime(new Date());
    }

    public BelsatroCustomData getCustomData() {
        return customData;
    }

    public RealmList<BelsatroConventionDayData> getDays() {
        return days;
    }

    public Date getEnd() {
        return end;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    /**
     * Part of DataUpdateInterface: returns the local stamp from the constructor or the setter,
     * never the JSON "updated" value.
     */
    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getKey() {
        return key;
    }

    public RealmList<BelsatroSearchHelp> getSearchHelps() {
        return searchHelps;
    }

    public Date getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdated() {
        return updated;
    }

    public RealmList<BelsatroVenueData> getVenues() {
        return venues;
    }

    public void setCustomData(BelsatroCustomData customData) {
        this.customData = customData;
    }

    public void setDays(RealmList<BelsatroConventionDayData> days) {
        this.days = days;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    /**
     * Replaces the construction-time stamp. No other code in this class changes it afterwards.
     */
    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSearchHelps(RealmList<BelsatroSearchHelp> searchHelps) {
        this.searchHelps = searchHelps;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setVenues(RealmList<BelsatroVenueData> venues) {
        this.venues = venues;
    }
}
