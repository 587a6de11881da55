/*
 * Builds and pushes the signed-in user's profile to Firebase, or applies an incoming profile,
 * depending on mode. As a realm transaction, runTransaction loads the profile and its consent rows
 * into a map. As a result listener, onTransactionResult either writes such a map to the
 * ProfileSync path or treats the result as a profile object. The mode must match what the paired
 * transaction returns, since the result is cast to a Map in mode 1 and to a profile otherwise.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.firebase.database.FirebaseDatabase;

import firebase.FirebaseHelper;
import firebase.TaskCompletionListener;
import firebase.SaveFailureListener;
import logging.Logger2;
import belsatro.sdk.core.BelsatroSdk;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Mode 1 uploads the built profile map to firebase, other modes apply the firebase profile
public final class ProfileUploadTransaction implements
        BelsatroRealmHelper.BelsatroTransaction,
        BelsatroRealmHelper.TransactionResultListener {

    private static final String LOG_TAG = "MyProfileFConnection";
    /**
     * Only the value 1 selects the upload branch. ProfileSync passes 2, and any other value
     * behaves the same way.
     */
    public final int mode;
    public final ProfileSync profileSync;

    public ProfileUploadTransaction(ProfileSync profileSync, int mode){
        this.mode = mode;
        this.profileSync = profileSync;
    }

    @Override
    public final void onTransactionResult(Object data) {
        switch (mode) {
            case 1:
                // Save my profile to firebase
                Map dataMap = (Map) data;
                if (dataMap != null) {
                    Logger2.log(LOG_TAG, "firebase save data: %s", 0, false, dataMap.toString());
                    FirebaseHelper firebaseConnection =
                            BelsatroSdk.instance.sdkConfig.firebase;
                    // With no helper configured, the map is dropped without an error log.
                    if (firebaseConnection != null) {
                        String path = profileSync.getPath();
                        FirebaseDatabase database = firebaseConnection.database;
                        // updateChildren merges these keys into the node and leaves the path's
                        // other children untouched.
                        database.getReference(path).updateChildren(dataMap)
                                .addOnCompleteListener(new TaskCompletionListener(firebaseConnection, path, null, 0))
                                .addOnFailureListener(new SaveFailureListener(firebaseConnection, path, 0));
                    }
                }
                else {
                    Logger2.e(LOG_TAG, "Unable to update profile to Firebase: data map is null");
                }
                break;
            default:
                // Firebase profile update
                BelsatroMyProfile firebaseProfile = (BelsatroMyProfile) data;
                // The profile is passed on only when this boolean resource is true; otherwise no
                // update is reported.
                if (BelsatroSdk.getBooleanRes(2131034122)) {
                    BelsatroSdk.instance.userSession.onProfileUpdated(firebaseProfile);
                    profileSync.notifyUpdate();
                }
                break;
        }
    }

    @Override
    public final Object runTransaction(Realm realm) {
        Map<String, Object> dataMap = null;
        BelsatroMyProfile profile =
                BelsatroSdk.instance.userSession.loadMyProfile(realm);
        // A missing profile makes this method return null, which mode 1 logs as an error instead
        // of uploading.
        if (profile == null){
            Logger2.e(LOG_TAG, "Unable to update profile to Firebase: my profile is null");
        }
        else {
            // Save my profile to firebase
            List<BelsatroUserConsentData> consentDataList =
                    realm.where(BelsatroUserConsentData.class).findAll();

            // Build data map
            dataMap = new HashMap<>();
            dataMap.put("key", profile.getKey());
            dataMap.put("name", profile.getFullName());
            dataMap.put("email", profile.getEmail());
            dataMap.put("gender", profile.getGender());
            // Year of birth is stored under "year_of_birth" in the service birthday format rather
            // than as the raw value.
            String birthday = BelsatroUtil.time().formatServiceBirthday(profile.getYearOfBirth());
            dataMap.put("year_of_birth", birthday);

            // User consents
            Map<String, Boolean> consents = new HashMap<>();
            for (BelsatroUserConsentData consentData :
                    consentDataList) {
                if (consentData != null) {
                    // Null rows are skipped. A key repeated across consent rows keeps the value of
                    // the last row read.
                    consents.put(consentData.getConsentKey(), consentData.isConsent());
                }
            }
            dataMap.put("consents", consents);

            Logger2.v(LOG_TAG, "Saving myProfile [%s] to firebase: %s",
                    profileSync.getPath(), dataMap.toString());
        }
        return dataMap;
    }
}
