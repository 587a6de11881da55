/*
 * Records which sign-in methods the app offers, as five booleans read from JSON keys and stored in
 * Realm. A key absent from the JSON leaves its flag false, because the empty constructor assigns
 * nothing, so false covers both an explicit false and a missing key.
 */
package com.belsatro.sdk.db.realm.model.app;

import io.realm.RealmObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BelsatroAuthMethods extends RealmObject {

    @SuppressWarnings({"CanBeFinal", "unused"})
    @Expose
    @SerializedName("is_email")
    private boolean isEmail;

    @SuppressWarnings({"CanBeFinal", "unused"})
    @Expose
    @SerializedName("is_sms")
    private boolean isSms;

    @SuppressWarnings({"CanBeFinal", "unused"})
    @Expose
    @SerializedName("is_facebook")
    private boolean isFacebook;

    @SuppressWarnings({"CanBeFinal", "unused"})
    @Expose
    @SerializedName("is_apple")
    private boolean isApple;

    @SuppressWarnings({"CanBeFinal", "unused"})
    @Expose
    @SerializedName("is_google")
    private boolean isGoogle;

    /**
     * Left empty so Realm and Gson can create instances, and each flag starts at the boolean
     * default.
     */
    public BelsatroAuthMethods() {

    }

    public boolean isApple() {
        return isApple;
    }

    public boolean isEmail() {
        return isEmail;
    }

    public boolean isFacebook() {
        return isFacebook;
    }

    public boolean isGoogle() {
        return isGoogle;
    }

    public boolean isSms() {
        return isSms;
    }

    /**
     * The setters only change the field; on a stored object they must run inside a write
     * transaction.
     */
    public void setApple(boolean apple) {
        isApple = apple;
    }

    public void setEmail(boolean email) {
        isEmail = email;
    }

    public void setFacebook(boolean facebook) {
        isFacebook = facebook;
    }

    public void setGoogle(boolean google) {
        isGoogle = google;
    }

    public void setSms(boolean sms) {
        isSms = sms;
    }
}
