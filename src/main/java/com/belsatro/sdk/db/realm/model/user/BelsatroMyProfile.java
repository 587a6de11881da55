/*
 * Stores a user profile as a Realm object that is built from JSON by the shared Gson parser and
 * later found again by its primary key. readSingleProfile turns a JsonReader into a JsonObject and
 * hands it to that parser, which fills each field from its serialized name. getMyProfile then
 * looks up the stored row by key in a Realm the caller supplies. Each new instance stamps
 * internalUpdateTime with the current time, and getImageKey returns the nested image's key, or
 * null when there is no image.
 */
package com.belsatro.sdk.db.realm.model.user;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.DataUpdateInterface;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.TimeUtilEngine;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.stream.JsonReader;


/**
 * Realm-persisted profile decoded from JSON; only fields marked Expose are mapped, so
 * ageGroup and internalUpdateTime never come from the payload.
 */
public class BelsatroMyProfile extends RealmObject implements ImageIdentifierInterface, DataUpdateInterface {
    //Private
    @PrimaryKey
    @Expose
    @SerializedName("key")
    private String key;                                     // Profile key
    @Expose
    @SerializedName("name")
    private String name;                                    // Profile name
    @Expose
    @SerializedName("full_name")
    private String fullName;                                // Profile full name
    /**
     * A primitive, so a payload without is_anonymous leaves it false rather than null.
     */
    @Expose
    @SerializedName("is_anonymous")
    private boolean isAnonymous;
    @Expose
    @SerializedName("email")
    private String email;                                   // Profile email
    @Expose
    @SerializedName("gender")
    private String gender;                                  // Profile gender
    /**
     * Kept as the raw string from the payload; getYearOfBirth parses it into a Date on every call,
     * so a value the parser can't read only shows up when it is read.
     */
    @Expose
    @SerializedName("year_of_birth")
    private String yearOfBirth;                             // Profile year of birth
    @Expose
    @SerializedName("image")
    private BelsatroImageData image;                        // Profile image
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;                             // Profile phone number
    /**
     * Nested Realm object filled from the user_preference JSON object; it stays null when the
     * payload has no such entry.
     */
    @Expose
    @SerializedName("user_preference")
    private BelsatroUserPreferences userPreferences;
    @Expose
    @SerializedName("city_location")
    private BelsatroCityLocationData cityData;              // City location
    /**
     * Not Expose, so a decoded profile leaves this null until it is set locally.
     */
    private String ageGroup;                                // Age group
    @Expose
    @SerializedName("updated")
    private Date updated;
    @Expose
    @SerializedName("created")
    private Date created;

    /**
     * Not Expose and has no serialized name, so it is only set by the constructor or by callers
     * going through DataUpdateInterface.
     */
    private Date internalUpdateTime;

    //Constructor
    public BelsatroMyProfile() {
        // Gson builds instances through this no-arg constructor, so a decoded profile carries the
        // time it was decoded, not a time taken from the server.
        setInternalUpdateTime(BelsatroUtil.time().getDateNow());
    }

    //Static
    public static BelsatroMyProfile readSingleProfile(JsonReader json) {
        // The reader is first read into a JsonObject so both overloads share one decoding path.
        return readSingleProfile(BelsatroUtil.api().readJsonObject(json));
    }
    public static BelsatroMyProfile readSingleProfile(JsonObject data) {
        // Gson creates a plain instance, not a managed Realm object, so the result must be copied
        // into a Realm before it is stored.
        return BelsatroRealm.getGsonParser().fromJson(data, BelsatroMyProfile.class);
    }
    public static BelsatroMyProfile getMyProfile(Realm realm, String account_key) {
        // Matches on the primary-key field, so at most one row can match; findFirst returns null
        // when none does, and the result is a managed object that is only usable while that Realm
        // is open.
        return realm.where(BelsatroMyProfile.class).equalTo("key", account_key).findFirst();
    }

    //Getter setter
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getYearOfBirth() {
        // Builds a new TimeUtilEngine on each call and returns whatever parseBirthDate makes of
        // the stored string, including a null string.
        return new TimeUtilEngine().parseBirthDate(yearOfBirth);
    }
    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    @Override
    public BelsatroImageData getImage() {
        return image;
    }
    public void setImage(BelsatroImageData image) {
        this.image = image;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }
    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public BelsatroUserPreferences getUserPreferences() {
        return userPreferences;
    }
    public void setUserPreferences(BelsatroUserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public String getAgeGroup() {
        return ageGroup;
    }
    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public BelsatroCityLocationData getCity() {
        return cityData;
    }
    public void setCity(BelsatroCityLocationData city) {
        this.cityData = city;
    }

    public Date getUpdated() {
        return updated;
    }
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public Date getCreated() {
        return created;
    }
    public void setCreated(Date created) {
        this.created = created;
    }

    @Override
    public String getImageKey() {
        // Guards the nested image so a profile with no picture yields a null key instead of
        // throwing.
        if(getImage() == null) return null;
        else return getImage().getImageKey();
    }

    @Override
    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    @Override
    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }
}
