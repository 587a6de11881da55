/*
 * Holds four preference values as a Realm object nested in a profile, each exposed to Gson under
 * its own serialized name. Primitive fields missing from the JSON keep Java's defaults of false, 0
 * and 0.0f.
 */
package com.belsatro.sdk.db.realm.model.user;

import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BelsatroUserPreferences extends RealmObject {

    @Expose
    @SerializedName("key_1")
    private String keyString;

    @Expose
    @SerializedName("key_2")
    private boolean keyBoolean;

    @Expose
    @SerializedName("key_3")
    private int keyInt;

    @Expose
    @SerializedName("key_4")
    private float keyFloat;

    /**
     * Realm needs a public no-argument constructor, and Gson uses it when decoding.
     */
    public BelsatroUserPreferences() {}

    public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    public boolean isKeyBoolean() {
        return keyBoolean;
    }

    public void setKeyBoolean(boolean keyBoolean) {
        this.keyBoolean = keyBoolean;
    }

    public int getKeyInt() {
        return keyInt;
    }

    public void setKeyInt(int keyInt) {
        this.keyInt = keyInt;
    }

    public float getKeyFloat() {
        return keyFloat;
    }

    public void setKeyFloat(float keyFloat) {
        this.keyFloat = keyFloat;
    }
}
