package analytics;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.analytics.BelsatroAnalyticsData;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Logs analytics events and stores each one as a BelsatroAnalyticsData row (not yet sent to the
 * server) for the analytics upload to pick up.
 */
public final class Analytics {

    private static final String TAG = "BelsatroAnalytics";

    private Analytics() {
    }

    public static void send(AnalyticsEventBuilder event) {
        if (event == null) {
            Logger2.w(TAG, "AnalyticAction was null");
            return;
        }
        Logger2.d(TAG, "%s", event);
        // Null until the app sets it at start, so events sent earlier only reach the local store.
        if (ImageRequestUtil.requestConfig != null) {
            ImageRequestUtil.requestConfig.logEvent(event.category, event.action, event.params);
        }
        // Serialized here on the caller's thread, so the stored row keeps the action and params as
        // they are at this call, even if the event changes before the async transaction runs.
        String json = toJson(event).toString();
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroAnalyticsData data = new BelsatroAnalyticsData();
            // A new random key every time, so copyToRealmOrUpdate always inserts a row and never
            // overwrites an earlier one.
            data.setKey(UUID.randomUUID().toString());
            data.setJsonString(json);
            data.setSentToServer(false);
            realm.copyToRealmOrUpdate(data);
        }).runTransactionAsync();
    }

    public static void logEvent(AnalyticsEventBuilder event) {
        send(event);
    }

    static JSONObject toJson(AnalyticsEventBuilder event) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            json.put("timestamp", System.currentTimeMillis());
            json.put("event", event.category);
            json.put("action", event.action);
            for (String key : event.params.keySet()) {
                data.put(key, event.params.get(key));
            }
            json.put("data", data);
        } catch (JSONException e) {
            Logger2.w(TAG, "Error putting event data");
        }
        return json;
    }
}
