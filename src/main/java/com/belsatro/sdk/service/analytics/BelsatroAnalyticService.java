/*
 * Holds a static set of listeners and fans each BelsatroAnalytic out to them, then writes its text
 * form to the debug log. A separate path stores BelsatroAnalyticAction JSON as database rows in an
 * asynchronous Realm transaction and checks the stored row count against a threshold. Listeners
 * are added and removed through the static setters, and the set is shared by every caller.
 */
package com.belsatro.sdk.service.analytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.analytics.BelsatroAnalyticsData;
import com.belsatro.sdk.service.BelsatroWorkService;
import logging.Logger2;
import com.belsatro.sdk.service.web.request.analytics.UploadBelsatroAnalytics;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Passes analytic actions to listeners and saves them for Belsatro analytics
 */

public class BelsatroAnalyticService {

    public interface BelsatroAnalyticListener {
        void onBelsatroAnalyticAction(BelsatroAnalytic analyticAction);
    }

    /**
     * A HashSet, so adding the same listener twice registers it once and it is notified once per
     * log.
     */
    private static final Set<BelsatroAnalyticListener> listeners = new HashSet<>();

    /**
     * Uploading is triggered when the stored row count exceeds this, i.e. from the eleventh row
     * on.
     */
    private static final long UPLOAD_TO_SERVER_THRESHOLD = 10L;

    private static final String TAG = "BelsatroAnalytics";

    /* BELSATRO */

    private static void log(BelsatroAnalyticAction action) {
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroAnalyticsData dbAnalyticData = realm.createObject(BelsatroAnalyticsData.class);
            // A random UUID key keeps each stored row distinct.
            dbAnalyticData.setKey(UUID.randomUUID().toString());
            dbAnalyticData.setJsonString(action.getJson().toString());
            dbAnalyticData.setSentToServer(false);
            realm.copyToRealmOrUpdate(dbAnalyticData);

            // Upload to server if threshold is reached
            long count = realm.where(BelsatroAnalyticsData.class)
                    .count();
            if (count > UPLOAD_TO_SERVER_THRESHOLD) {
                sendBelsatroAnalyticsToServer(realm);
            }
        }).runTransactionAsync();
    }

    private static void logToBelsatro(BelsatroAnalytic analytic) {
        BelsatroWorkService.runOnUiThread(() -> {
            BelsatroAnalyticAction analyticAction = new BelsatroAnalyticAction()
                    .setEvent(analytic.getAction());

            Bundle bundle = analytic.getData();
        });
    }

    public static void removeListener(BelsatroAnalyticListener listener) {
        listeners.remove(listener);
    }

    private static void sendBelsatroAnalyticsToServer(@Nullable Realm inputRealm) {
        // Receives the Realm of the running transaction when called from log, and only the length
        // of the result is checked.
        if(UploadBelsatroAnalytics.getSendJson(inputRealm, false).length() == 0) {
            Logger2.d(TAG, "No analytics to send to server");
        }
    }

    public static void setListener(BelsatroAnalyticListener listener) {
        listeners.add(listener);
    }

    /* CAA */

    static void log(BelsatroAnalytic analyticAction) {
        // A null analytic only produces a warning and is not passed to listeners.
        if (analyticAction == null) {
            Logger2.w(TAG, "AnalyticAction was null");
            return;
        }

        // Listeners run synchronously on the caller's thread, in HashSet order, before the debug
        // log line.
        for (BelsatroAnalyticListener listener : listeners) {
            listener.onBelsatroAnalyticAction(analyticAction);
        }

        Logger2.d(TAG, analyticAction.toString());
    }

}
