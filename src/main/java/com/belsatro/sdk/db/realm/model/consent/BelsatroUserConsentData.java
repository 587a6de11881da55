package com.belsatro.sdk.db.realm.model.consent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The answer the user gave to one consent or sub-consent, keyed by that consent's key.
 */
public class BelsatroUserConsentData extends RealmObject {

    /**
     * Primary key: one stored answer per consent key, so a new answer for the same key must update
     * that row rather than insert a second one.
     */
    @PrimaryKey
    @SerializedName("consent_key")
    @Expose
    private String consentKey;

    /**
     * False is both a refusal and the value left when the JSON has no "consent".
     */
    @SerializedName("consent")
    @Expose
    private boolean consent;

    @SerializedName("consent_type")
    @Expose
    private String consentType;

    /**
     * 0 until set.
     */
    @SerializedName("version")
    @Expose
    private int version;

    @SerializedName("is_accept_all")
    @Expose
    private boolean acceptAll;

    @SerializedName("requirement_for")
    @Expose
    private String requirementFor;

    @SerializedName("type")
    @Expose
    private String type;

    public String getConsentKey() {
        return consentKey;
    }

    public String getConsentType() {
        return consentType;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public boolean isAcceptAll() {
        return acceptAll;
    }

    public boolean isConsent() {
        return consent;
    }

    public void setConsentKey(String consentKey) {
        this.consentKey = consentKey;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public void setConsentType(String consentType) {
        this.consentType = consentType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAcceptAll(boolean acceptAll) {
        this.acceptAll = acceptAll;
    }

    public void setRequirementFor(String requirementFor) {
        this.requirementFor = requirementFor;
    }

    public void setType(String type) {
        this.type = type;
    }
    @Override
    public String toString() {
        // Leaves out requirementFor, so two rows that differ only there print alike.
        return "BelsatroUserConsentData{consentKey=" + consentKey + ", consent=" + consent + ", type=" + type
                + ", consentType=" + consentType + ", version=" + version + ", acceptAll=" + acceptAll + "}";
    }
}
