/*
 * Parses and holds a contest's rating limits: a per-participant vote limit, a maximum rating and
 * an optional list of sub-rating definitions. readData and readRatingConfig walk the JSON keys the
 * same way and differ only in how sub-ratings are built. readData makes them detached via
 * SubRatingData.readData, while readRatingConfig copies them into the given Realm via
 * SubRatingData.readSubRatings. In both, the RatingConfig itself is made with new, so it is not
 * managed even when its sub-ratings are. hasSubRatings lets callers branch on whether a non-empty
 * sub-rating list arrived.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_contest_RatingConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

public class RatingConfig extends RealmObject
        implements com_belsatro_sdk_db_realm_model_contest_RatingConfigRealmProxyInterface {

    private int max_votes_per_participant;
    private int max_rating;
    private RealmList<SubRatingData> subrating_configs;

    public RatingConfig() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static RatingConfig readData(JsonObject data) {
        // A null object gives null rather than an empty config.
        if(data == null) return null;
        RatingConfig config = new RatingConfig();
        Set<Map.Entry<String, JsonElement>> set = data.entrySet();
        // Keys not matched below are ignored, and absent keys leave the int fields at 0. For
        // example, {"max_rating": 5} yields max_rating 5, max_votes_per_participant 0 and no
        // sub-rating list.
        for (Map.Entry<String, JsonElement> entry : set) {
            JsonElement element = entry.getValue();
            switch (entry.getKey()) {
                case "max_votes_per_participant":
                    config.setMax_votes_per_participant(element.getAsInt());
                    break;
                case "max_rating":
                    config.setMax_rating(element.getAsInt());
                    break;
                case "subrating_configs":
                    // A value that is not an array, such as a JSON null, is skipped, which leaves
                    // subrating_configs null.
                    JsonArray array = element.isJsonArray() ? element.getAsJsonArray() : null;
                    if(array != null) {
                        // todo insert as copy or refer to existing instance?
                        config.setSubrating_configs(SubRatingData.readData(array));
                    }
                    break;
            }
        }
        return config;
    }


    public static RatingConfig readRatingConfig(Realm r, JsonObject data) {
        if(data == null) return null;
        // The config is built with new, not r.createObject, so only the sub-ratings below are
        // written to r.
        RatingConfig config = new RatingConfig();
        Set<Map.Entry<String, JsonElement>> set = data.entrySet();
        for (Map.Entry<String, JsonElement> entry : set) {
            JsonElement element = entry.getValue();
            switch (entry.getKey()) {
                case "max_votes_per_participant":
                    config.setMax_votes_per_participant(element.getAsInt());
                    break;
                case "max_rating":
                    config.setMax_rating(element.getAsInt());
                    break;
                case "subrating_configs":
                    JsonArray array = element.isJsonArray() ? element.getAsJsonArray() : null;
                    // readSubRatings calls copyToRealm, so this branch needs an open write
                    // transaction on r; the other keys never touch r.
                    if(array != null) {
                        // todo insert as copy or refer to existing instance?
                        config.setSubrating_configs(SubRatingData.readSubRatings(r, array));
                    }
                    break;
            }
        }
        return config;
    }

    public int getMax_rating() {
        return realmGet$max_rating();
    }

    public int getMax_votes_per_participant() {
        return realmGet$max_votes_per_participant();
    }

    public RealmList<SubRatingData> getSubrating_configs() {
        return realmGet$subrating_configs();
    }

    /**
     * True only for a non-null list with at least one entry; a config parsed without
     * subrating_configs, or with an empty array, reports false.
     */
    public boolean hasSubRatings() {
        return realmGet$subrating_configs() != null && !realmGet$subrating_configs().isEmpty();
    }

    public void setMax_rating(int max_rating) {
        realmSet$max_rating(max_rating);
    }

    public void setMax_votes_per_participant(int max_votes_per_participant) {
        realmSet$max_votes_per_participant(max_votes_per_participant);
    }

    public void setSubrating_configs(RealmList<SubRatingData> subrating_configs) {
        realmSet$subrating_configs(subrating_configs);
    }

    /**
     * The realmGet$/realmSet$ pairs are the proxy-interface hooks; the public accessors call them
     * instead of the fields so a managed proxy can override them.
     */
    @Override
    public int realmGet$max_rating() {
        return max_rating;
    }

    @Override
    public int realmGet$max_votes_per_participant() {
        return max_votes_per_participant;
    }

    @Override
    public RealmList<SubRatingData> realmGet$subrating_configs() {
        return subrating_configs;
    }

    @Override
    public void realmSet$max_rating(int max_rating) {
        this.max_rating = max_rating;
    }

    @Override
    public void realmSet$max_votes_per_participant(int max_votes_per_participant) {
        this.max_votes_per_participant = max_votes_per_participant;
    }

    @Override
    public void realmSet$subrating_configs(RealmList<SubRatingData> subrating_configs) {
        this.subrating_configs = subrating_configs;
    }
}
