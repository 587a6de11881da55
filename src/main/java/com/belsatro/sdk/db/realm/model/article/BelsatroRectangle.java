package com.belsatro.sdk.db.realm.model.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Four edge values in dp (margin, padding or corner radii), read from JSON.
 */
public class BelsatroRectangle extends RealmObject {

    /**
     * Each edge reads as 0 when missing, so an absent edge means no space.
     */
    @SerializedName("top")
    @Expose
    private int top;

    @SerializedName("right")
    @Expose
    private int right;

    @SerializedName("bottom")
    @Expose
    private int bottom;

    @SerializedName("left")
    @Expose
    private int left;

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    /**
     * Changing a managed object needs a Realm write transaction, or Realm throws.
     */
    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
