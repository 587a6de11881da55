/*
 * Keeps one app's locally stored data in step with the Firebase node apps/<key>. When the base
 * class delivers a change map, the node's update timestamp is compared with the internal update
 * time stored in Realm. A FetchAppData request runs only when the remote time is newer, or when
 * either time is missing. A successful fetch calls the inherited onUpdate, which forwards to any
 * registered listener, and instances come only from init because the constructor is private.
 */
package com.belsatro.sdk.service.firebase;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import logging.Logger2;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.request.app.FetchAppData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;
import java.util.Map;

public class AppFirebaseConnection extends FirebaseConnection
{
    private static final String APP_PATH = "apps/";
    private final String appKey;

    /**
     * The Firebase date may be null here, because the caller also fetches when it is missing; it
     * is passed to the request unchanged.
     */
    private void fetchAppData(Date firebaseUpdateDate) {
        BelsatroApi.getInstance().runCommand(
                new FetchAppData(appKey, firebaseUpdateDate)
                        .setOnSuccessListener(this::onUpdate));
    }

    @Nullable
    private Date getInternalUpdate() {
        // The lambda yields null when no app record exists for appKey, and the caller then treats
        // the stored time as missing and fetches.
        return BelsatroRealmHelper.read(
                realm -> {
                    BelsatroAppData data =
                            BelsatroAppData.getAppData(realm, appKey);
                    if(data != null) {
                        return data.getInternalUpdateTime();
                    }
                    return null;
                }).getData();
    }

    private AppFirebaseConnection(String appKey) {
        this.appKey = appKey;
    }

    @Override
    String getPath() {
        return APP_PATH + appKey;
    }

    @Override
    protected void internalFirebaseDataChange(Map<String, Object> map) {
        Date firebaseUpdateDate = FirebaseUtil.getFirebaseUpdateTimestamp(map);
        Date internalUpdateDate = getInternalUpdate();
        // Either date missing forces a fetch. For example, remote 10:05 against stored 10:00
        // fetches, while equal times only log because after is strict.
        if(firebaseUpdateDate == null ||
           internalUpdateDate == null ||
           firebaseUpdateDate.after(internalUpdateDate)) {
            fetchAppData(firebaseUpdateDate);
        }else {
            Logger2.d(getTag(), "No need to update firebase timestamp[%s]",
                    BelsatroUtil.time().timeServerFormat(firebaseUpdateDate));
        }
    }

    public static AppFirebaseConnection init(String appKey) {
        return new AppFirebaseConnection(appKey);
    }
}
