/*
 * Holds one city as a Realm object keyed by id, with its name, state code, state full name and
 * country code, and builds instances from a JSON stream. readCity fills a new object from one JSON
 * object without touching the database, while getCity looks up a stored city by id.
 */
package com.belsatro.sdk.db.realm.model.location;

import logging.Logger2;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import com.google.gson.stream.JsonReader;

public class BelsatroCityData extends RealmObject {
    private static final String TAG = "CityData";

    /**
     * Primary key, so at most one stored city exists per id; readCity sets it from the JSON "id"
     * value and leaves it null if that key is absent.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String state_full_name;
    private String stateCode;
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getState_full_name() {
        return state_full_name;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setState_full_name(String state_full_name) {
        this.state_full_name = state_full_name;
    }


    /**
     * Returns the stored city with this id, or null when Realm finds none.
     */
    public static BelsatroCityData getCity(Realm realm, String id) {
        return realm.where(BelsatroCityData.class)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * Read one city instance.
     *
     * @param jsonResult Json reader.
     */
    public static BelsatroCityData readCity(JsonReader jsonResult, String countryCode, String stateCode) {
        BelsatroCityData cd = null;
        try {
            // START
            jsonResult.beginObject();
            // Created right after beginObject, so a parse error partway through returns a partly
            // filled object; only a failure at beginObject itself yields null.
            cd = new BelsatroCityData();
            while (jsonResult.hasNext()) {
                switch (jsonResult.nextName()) {
                    case "full_name":
                        cd.setName(jsonResult.nextString());
                        break;
                    case "id":
                        cd.setId(jsonResult.nextString());
                        break;
                    // A "state_code" or "country_code" key in the JSON overrides the caller's
                    // value, so the two parameters act only as defaults.
                    case "state_code":
                        stateCode = jsonResult.nextString();
                        break;
                    case "country_code":
                        countryCode = jsonResult.nextString();
                        break;
                    case "state_full_name":
                        cd.setState_full_name(jsonResult.nextString());
                        break;
                    default:
                        jsonResult.skipValue();
                        break;
                }
            }
            // These are applied after the loop so the JSON value wins whatever order its keys come
            // in; for example, passing "US" when the object has no "country_code" key stores "US".
            cd.setCountryCode(countryCode);
            cd.setStateCode(stateCode);
            //END
            jsonResult.endObject();
        } catch (Exception e) {
            Logger2.w(e, TAG, "Problem storing event details");
        }

        return cd;
    }
}
