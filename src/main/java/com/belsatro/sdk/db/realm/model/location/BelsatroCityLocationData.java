package com.belsatro.sdk.db.realm.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.stream.JsonReader;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import logging.Logger2;

/**
 * A city the user can pick for the profile, keyed by its uuid, with its state and country names.
 */
public class BelsatroCityLocationData extends RealmObject {

    private static final String TAG = "CityLocationData";

    @PrimaryKey
    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("country_name")
    @Expose
    private String countryName;

    @SerializedName("state_name")
    @Expose
    private String stateName;

    @SerializedName("city_name")
    @Expose
    private String cityName;

    /**
     * Reads one city object. The given country and state names are defaults that names in the
     * JSON replace. Returns null when the input does not start with an object.
     */
    public static BelsatroCityLocationData readCity(JsonReader reader, String countryName, String stateName) {
        // Stays null when beginObject throws, which is how input that does not start with an
        // object gives null.
        BelsatroCityLocationData city = null;
        try {
            reader.beginObject();
            city = new BelsatroCityLocationData();
            // The defaults are set before reading, so a state_name or country_name in the JSON
            // overrides them.
            city.countryName = countryName;
            city.stateName = stateName;
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "uuid":
                        city.uuid = reader.nextString();
                        break;
                    case "city_name":
                        city.cityName = reader.nextString();
                        break;
                    case "state_name":
                        city.stateName = reader.nextString();
                        break;
                    case "country_name":
                        city.countryName = reader.nextString();
                        break;
                    default:
                        // Unknown keys are skipped so the reader is positioned at the next name.
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        } catch (Exception e) {
            // Any read error is logged and swallowed. A city created before the error is returned
            // partly filled, possibly without a uuid.
            Logger2.w(e, TAG, "Unable to read city");
        }
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getUuid() {
        return uuid;
    }
}
