/*
 * Holds app-wide settings decoded from a JSON object and kept in Realm: two feature flags and an
 * optional topic reference. Gson fills each field from its serialized key, so a missing boolean
 * key leaves false and a missing app_wide_topic leaves null.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.feed.TopicData;

import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BelsatroAppConfig extends RealmObject {

    /**
     * Both flags stay false when the JSON omits their key, because the empty constructor assigns
     * nothing.
     */
    @Expose
    @SerializedName("is_data_service_enabled")
    private boolean isDataServiceEnabled;

    @Expose
    @SerializedName("is_contest_firebase_connection")
    private boolean isContestFirebaseConnection;

    @Expose
    @SerializedName("app_wide_topic")
    private TopicData appWideTopic;

    public BelsatroAppConfig() {

    }

    public TopicData getAppWideTopic() {
        return appWideTopic;
    }

    public boolean isContestFirebaseConnection() {
        return isContestFirebaseConnection;
    }

    public boolean isDataServiceEnabled() {
        return isDataServiceEnabled;
    }

    public void setAppWideTopic(TopicData appWideTopic) {
        this.appWideTopic = appWideTopic;
    }

    public void setContestFirebaseConnection(boolean contestFirebaseConnection) {
        isContestFirebaseConnection = contestFirebaseConnection;
    }

    public void setDataServiceEnabled(boolean dataServiceEnabled) {
        isDataServiceEnabled = dataServiceEnabled;
    }
}
