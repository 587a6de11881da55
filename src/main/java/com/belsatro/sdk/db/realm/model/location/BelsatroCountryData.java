/*
 * Holds one country as a Realm object keyed by country code, with an English name and a list of
 * its states, plus queries and a JSON reader. readCountry parses the code and name first, then
 * checks the Realm for a stored country with that code before creating a new unmanaged one, so it
 * needs an open Realm. getCountry and findCountry run the same query.
 */
package com.belsatro.sdk.db.realm.model.location;

import logging.Logger2;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import com.google.gson.stream.JsonReader;

public class BelsatroCountryData extends RealmObject {
    private static final String TAG = "BelsatroCountryData";

    @PrimaryKey
    private String countryCode;
    private String name;

    private RealmList<BelsatroStateData> states;

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }

    /**
     * When no list is set, a new empty list is returned without being assigned, so items added to
     * it are not kept on the country.
     */
    public RealmList<BelsatroStateData> getStates() {
        if (states == null)
            return new RealmList<>();
        return states;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStates(RealmList<BelsatroStateData> states) {
        this.states = states;
    }

    public static BelsatroCountryData getCountry(Realm realm, String countryCode) {
        return realm.where(BelsatroCountryData.class)
                .equalTo("countryCode", countryCode)
                .findFirst();
    }

    /**
     * Returns every stored country, with no sort applied.
     */
    public static RealmResults<BelsatroCountryData> getAllContries(Realm realm) {
        return realm.where(BelsatroCountryData.class)
                .findAll();
    }

    public static BelsatroCountryData findCountry(Realm realm, String countryCode) {
        return realm.where(BelsatroCountryData.class)
                .equalTo("countryCode", countryCode)
                .findFirst();
    }

    /**
     * Read one country instance, reusing a stored one with the same country code.
     *
     * @param jsonResult Json reader.
     */
    public static BelsatroCountryData readCountry(Realm realm, JsonReader jsonResult) {
        BelsatroCountryData cd = null;
        try {
            // START
            jsonResult.beginObject();
            String countryCode = null;
            String name = null;
            while (jsonResult.hasNext()) {
                String key = jsonResult.nextName();
                switch (key) {
                    case "country_code":
                        countryCode = jsonResult.nextString();
                        break;
                    case "country_en":
                        name = jsonResult.nextString();
                        break;
                    default:
                        // Every other key is logged at debug level and its value is skipped whole,
                        // whether it is a scalar or nested.
                        Logger2.d(TAG, "Skipping[%s]: ", key);
                        jsonResult.skipValue();
                        break;
                }
            }
            // A stored country found by code is returned unchanged, so the parsed "country_en"
            // name is dropped for it; only a newly created country takes the parsed name.
            cd = findCountry(realm, countryCode);
            if (cd == null) {
                cd = new BelsatroCountryData();
                cd.setCountryCode(countryCode);
                cd.setName(name);
            }
            //END
            jsonResult.endObject();
        } catch (Exception e) {
            Logger2.w(e, TAG, "Problem storing event details");
        }
        return cd;
    }
}
