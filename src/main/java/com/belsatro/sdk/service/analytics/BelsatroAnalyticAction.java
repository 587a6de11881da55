/*
 * Builds one JSON analytic record: the constructor stamps a "timestamp", setEvent and setData fill
 * the top-level and nested fields, and getJson attaches the nested data under "data" before
 * returning the object. JSON errors are logged and skipped, so chained calls do not throw.
 */
package com.belsatro.sdk.service.analytics;

import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Collection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actions logged from Belsatro engine
 */

class BelsatroAnalyticAction {

    private static final String TAG = "BelsatroAnalyticAction";

    private JSONObject json = new JSONObject();
    /**
     * Kept apart from json until getJson, so data can be added in any order after the event.
     */
    private JSONObject jsonData = new JSONObject();

    private Long startTime = null;

    BelsatroAnalyticAction() {
        try {
            json.put("timestamp", BelsatroUtil.time().timeServerFormat(new Date()));
        } catch (JSONException e) {
            Logger2.w(TAG, "Error putting timestamp");
        }
    }

    public BelsatroAnalyticAction setEvent(String event) {
        try {
            json.put("event", event);
        } catch (JSONException e) {
            Logger2.w(TAG, "Error putting event");
        }
        return this;
    }

    public BelsatroAnalyticAction setData(String key, String value) {
        try {
            jsonData.put(key, value);
        } catch (JSONException e) {
            Logger2.w(TAG, "Error putting String data");
        }
        return this;
    }

    public BelsatroAnalyticAction setData(String key, Collection objects) {
        try {
            // Each element of the collection becomes one array entry.
            JSONArray array = new JSONArray(objects);
            jsonData.put(key, array);
        } catch (JSONException e) {
            Logger2.w(TAG, "Error putting String data");
        }
        return this;
    }

    public JSONObject getJson() {
        try {
            // Put again on each call, replacing the earlier "data" entry with the same object.
            json.put("data", jsonData);
        } catch (JSONException e) {
            Logger2.w(TAG, "Error putting data object to JSON");
        }
        return json;
    }

    public BelsatroAnalyticAction setStartTimeNow() {
        this.startTime = System.currentTimeMillis();
        return this;
    }

    /**
     * Null until setStartTimeNow is called; after that, the milliseconds elapsed since that call.
     */
    public Long getDuration() {
        if(this.startTime == null) return null;
        return System.currentTimeMillis() - this.startTime;
    }
}
