/*
 * Realm object holding one placement setting decoded from JSON: a location string, a sticky flag,
 * an offset and a navigation block. It has no queries or logic of its own, and callers read and
 * write the four fields through plain accessors.
 */
package com.belsatro.sdk.db.realm.model.feed;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;

import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeltaLioData extends RealmObject {

    /**
     * Known values for the location field; the setter accepts any string, so these are not
     * enforced.
     */
    public static final String LOCATION_BOTTOM = "bottom";
    public static final String LOCATION_TOP = "top";
    public static final String LOCATION_AFTER_HEADER = "after_header";

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("is_sticky")
    private boolean isSticky;

    /**
     * A plain int, so it reads as 0 when the JSON has no offset.
     */
    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("navigation_block")
    private BelsatroNavigationBlockData navigationBlock;

    public String getLocation() {
        return location;
    }

    public BelsatroNavigationBlockData getNavigationBlock() {
        return navigationBlock;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isSticky() {
        return isSticky;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNavigationBlock(BelsatroNavigationBlockData navigationBlock) {
        this.navigationBlock = navigationBlock;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The setter name drops the is prefix, while the field keeps it.
     */
    public void setSticky(boolean sticky) {
        isSticky = sticky;
    }
}
