/*
 * Watches users/<id> and forces a reload of the signed-in profile when the node's timestamp is
 * newer than the profile's internal update time, or when either is missing. Unlike the other
 * connections, it reads the current profile through the SDK's loader instead of Realm. It never
 * calls the update listener registered through onUpdate.
 */
package com.belsatro.sdk.service.firebase;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import logging.Logger2;

import java.util.Date;
import java.util.Map;

public class MyProfileFirebaseConnection extends FirebaseConnection
{
    private static final String USERS_PATH = "users/";
    private static final String TAG = "MyProfileFConnection";
    private final String firebaseUserID;

    private MyProfileFirebaseConnection(String firebaseUserID) {
        this.firebaseUserID = firebaseUserID;
    }

    /**
     * Loads through the SDK's profile loader with an update interval of 0 and only logs when
     * loading starts.
     */
    private void updateMyProfile() {
        BelsatroSDK.getMyProfile().setUpdateInterval(0).onLoadingStarted(() -> {
            Logger2.d(TAG, "Forced myProfile load started");
        }).load();
    }

    @Override
    String getPath() {
        return USERS_PATH + firebaseUserID;
    }

    @Override
    protected void internalFirebaseDataChange(Map<String, Object> map) {
        Date firebaseUpdateDate = FirebaseUtil.getFirebaseUpdateTimestamp(map);
        Logger2.d(getTag(), "firebase myProfile[%s] update: %s", firebaseUserID, firebaseUpdateDate);

        // The cast requires the loader's data to be a BelsatroMyProfile, and null data leads to a
        // reload.
        BelsatroMyProfile myProfile = (BelsatroMyProfile) BelsatroSDK.getMyProfile().getData();
        Date internalUpdateDate =
                myProfile != null ? myProfile.getInternalUpdateTime()
                        : null;
        // The strict after test means equal times only log that the profile is current.
        if(internalUpdateDate == null || firebaseUpdateDate == null || firebaseUpdateDate.after(internalUpdateDate)){
            updateMyProfile();
        }else {
            Logger2.i(TAG, "My profile is already up to date");
        }
    }

    public static MyProfileFirebaseConnection init(String firebaseUserID) {
        Logger2.d(TAG, "Firebase user[%s] connection created", firebaseUserID);
        return new MyProfileFirebaseConnection(firebaseUserID);
    }
}
