/*
 * Stores a block of custom data as a JSON string in a Realm object. getJSON parses it each time it
 * is called, and getString returns the raw text.
 */
package com.belsatro.sdk.db.realm;

import io.realm.RealmObject;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class BelsatroCustomData extends RealmObject {

    private final static String TAG = "BelsatroCustomData";

    private String customData;

    public JSONObject getJSON() {
        JSONObject object = null;
        // Returns null both when nothing is stored and when parsing fails. The failure is only
        // logged.
        if (customData == null) {
            return object = null;
        }
        try {
            object = new JSONObject(customData);
        } catch (JSONException e) {
            Logger2.e(TAG, "Unable to make custom data JSON");
        }
        return object;
    }

    public String getString() {
        return customData;
    }

    public void setCustomData(String data) {
        this.customData = data;
    }
}
