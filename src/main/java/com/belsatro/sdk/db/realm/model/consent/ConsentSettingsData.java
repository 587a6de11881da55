package com.belsatro.sdk.db.realm.model.consent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The app's consents: the one asked at start-up and the one asked on registering.
 */
public class ConsentSettingsData extends RealmObject {

    /**
     * Null when the server sends no start consent, so check before use.
     */
    @SerializedName("start_consent")
    @Expose
    private BelsatroConsentData startConsent;

    /**
     * Null when the server sends no register consent.
     */
    @SerializedName("register_consent")
    @Expose
    private BelsatroConsentData registerConsent;

    public BelsatroConsentData getRegisterConsent() {
        return registerConsent;
    }

    public BelsatroConsentData getStartConsent() {
        return startConsent;
    }
}
