package com.belsatro.sdk.db.realm.model.article;

import io.realm.RealmObject;

/**
 * Which browser controls a web screen shows. Field names are the JSON keys.
 */
public class BelsatroWebControls extends RealmObject {

    /**
     * No SerializedName here, so Gson matches the field names to the JSON keys and renaming a
     * field breaks parsing.
     */
    private boolean is_refresh;
    private boolean is_back;
    private boolean is_forward;
    private boolean is_open_in_browser;

    public boolean isIs_back() {
        return is_back;
    }

    public boolean isIs_forward() {
        return is_forward;
    }

    public boolean isIs_open_in_browser() {
        return is_open_in_browser;
    }

    public boolean isIs_refresh() {
        return is_refresh;
    }
}
