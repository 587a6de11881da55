/*
 * Realm record grouping images under a string list id, with a next token string and an update time
 * kept through DataUpdateInterface. getImageList finds a list by id. addImage and addImages add to
 * the image set, first creating an empty set if the field is null.
 */
package com.belsatro.sdk.db.realm.model.image;

import com.belsatro.sdk.db.realm.model.DataUpdateInterface;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmSet;
import io.realm.annotations.PrimaryKey;

import java.util.Collection;
import java.util.Date;

@SuppressWarnings({"SameParameterValue"})
public class BelsatroImageList extends RealmObject implements DataUpdateInterface {

    @PrimaryKey
    private String listID;

    // Because this is a set, adding an image that is already present leaves a single copy.
    private RealmSet<BelsatroImageData> images;
    private String nextToken;
    private Date internalUpdateTime;

    public static BelsatroImageList getImageList(Realm realm, String listId) {
        // findFirst gives null when no list has this id.
        return realm.where(BelsatroImageList.class).equalTo("listID", listId).findFirst();
    }

    public void addImage(BelsatroImageData image) {
        if (this.images == null) {
            // A RealmSet made this way is unmanaged, and the null check lets an unsaved list
            // accept images before it is copied into Realm.
            this.images = new RealmSet<>();
        }

        this.images.add(image);
    }

    public void addImages(Collection<BelsatroImageData> images) {
        if (this.images == null) {
            this.images = new RealmSet<>();
        }

        this.images.addAll(images);
    }

    public RealmSet<BelsatroImageData> getImages() {
        return images;
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public String getListID() {
        return listID;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setImages(RealmSet<BelsatroImageData> images) {
        this.images = images;
    }

    @Override
    public void setInternalUpdateTime(Date updateTime) {
        this.internalUpdateTime = updateTime;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }
}
