/*
 * Holds one state or province as a Realm object with its code, name, country code and a list of
 * cities, and reads instances from JSON. The class has no primary key, so getState finds a stored
 * state by matching both country and state code. readState takes the country code from its caller
 * rather than from the JSON.
 */
package com.belsatro.sdk.db.realm.model.location;

import logging.Logger2;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import com.google.gson.stream.JsonReader;

public class BelsatroStateData extends RealmObject {
    private static final String TAG = "BelsatroCountryData";

    private RealmList<BelsatroCityData> cities;

    /**
     * As with the country's states getter, a missing list yields a fresh empty list that is not
     * stored on the object.
     */
    public RealmList<BelsatroCityData> getCities() {
        if (cities == null)
            return new RealmList<>();
        return cities;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setCities(RealmList<BelsatroCityData> cities) {
        this.cities = cities;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    private String stateCode;
    private String name;
    private String countryCode;

    /**
     * Both codes must match; the first match is returned, or null if there is none.
     */
    public static BelsatroStateData getState(Realm realm, String countryCode, String stateCode) {
        return realm.where(BelsatroStateData.class)
                .equalTo("countryCode", countryCode)
                .equalTo("stateCode", stateCode)
                .findFirst();
    }

    /**
     * Read one state instance.
     *
     * @param jsonResult Json reader.
     */
    public static BelsatroStateData readState(JsonReader jsonResult, String countryCode) {
        BelsatroStateData sd = null;
        try {
            // START
            jsonResult.beginObject();

            String stateCode = null;
            String name = null;
            while (jsonResult.hasNext()) {
                String key = jsonResult.nextName();
                switch (key) {
                    case "state_code":
                        stateCode = jsonResult.nextString();
                        break;
                    case "state_full_name":
                        name = jsonResult.nextString();
                        break;
                    default:
                        Logger2.d(TAG, "Skipping[%s]: ", key);
                        jsonResult.skipValue();
                        break;
                }
            }
            // Built only after the whole object has been read, so a parse error inside the loop
            // leads to a null return.
            sd = new BelsatroStateData();
            sd.setStateCode(stateCode);
            sd.setName(name);
            // The country code always comes from the parameter; a "country_code" key in the JSON
            // is skipped.
            sd.setCountryCode(countryCode);

            //END
            jsonResult.endObject();
        } catch (Exception e) {
            Logger2.w(e, TAG, "Problem storing event details");
        }
        return sd;
    }
}
