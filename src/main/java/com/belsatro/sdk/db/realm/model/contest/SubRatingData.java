/*
 * Describes one sub-rating: an id, a title, an icon resource, a vote cap and a current average.
 * Two readers turn a JSON array of objects into a RealmList. readData keeps every item detached,
 * while readSubRatings copies each item into a Realm and keeps the managed copies. Both read only
 * subrating_id, title and max_votes, so icon_res and currentAverage are filled later through their
 * setters, if at all.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_contest_SubRatingDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;

public class SubRatingData extends RealmObject
        implements com_belsatro_sdk_db_realm_model_contest_SubRatingDataRealmProxyInterface {

    private String id;
    private String title;
    private String icon_res;
    private int maxVotes;
    private double currentAverage;

    public SubRatingData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static RealmList<SubRatingData> readData(JsonArray data) {
        RealmList<SubRatingData> subRatings = new RealmList<>();
        for(int i = 0; i < data.size(); i++) {
            // Each element must be a JSON object; the cast throws ClassCastException for anything
            // else, such as a string or a nested array.
            JsonObject item = (JsonObject) data.get(i);
            SubRatingData subRatingData = new SubRatingData();

            for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
                JsonElement el = entry.getValue();
                // Unknown keys fall through, and absent ones leave the defaults of null strings
                // and 0 for maxVotes. For example, {"title":"Taste"} gives id null and maxVotes 0.
                switch (entry.getKey()) {
                    case "subrating_id":
                        subRatingData.setId(el.getAsString());
                        break;
                    case "title":
                        subRatingData.setTitle(el.getAsString());
                        break;
                    case "max_votes":
                        subRatingData.setMaxVotes(el.getAsInt());
                        break;
                }

            }
            subRatings.add(subRatingData);
        }
        return subRatings;
    }

    public static RealmList<SubRatingData> readSubRatings(Realm r, JsonArray data) {
        RealmList<SubRatingData> subRatings = new RealmList<>();
        for(int i = 0; i < data.size(); i++) {
            JsonObject item = (JsonObject) data.get(i);
            SubRatingData subRatingData = new SubRatingData();
            for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
                JsonElement el = entry.getValue();
                switch (entry.getKey()) {
                    case "subrating_id":
                        subRatingData.setId(el.getAsString());
                        break;
                    case "title":
                        subRatingData.setTitle(el.getAsString());
                        break;
                    case "max_votes":
                        subRatingData.setMaxVotes(el.getAsInt());
                        break;
                }

            }
            // copyToRealm needs a write transaction on r and returns a managed copy, and the list
            // holds that copy rather than subRatingData. Nothing here looks up an existing row by
            // id before inserting.
            subRatings.add(r.copyToRealm(subRatingData));
        }
        return subRatings;
    }

    /**
     * Neither reader sets currentAverage, so it reads 0.0 until setCurrentAverage runs.
     */
    public double getCurrentAverage() {
        return realmGet$currentAverage();
    }

    public String getIcon_res() {
        return realmGet$icon_res();
    }

    public String getId() {
        return realmGet$id();
    }

    public int getMaxVotes() {
        return realmGet$maxVotes();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setCurrentAverage(double currentAverage) {
        realmSet$currentAverage(currentAverage);
    }

    public void setIcon_res(String icon_res) {
        realmSet$icon_res(icon_res);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setMaxVotes(int maxVotes) {
        realmSet$maxVotes(maxVotes);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * The realmGet$/realmSet$ methods implement the proxy interface; on a managed copy from
     * readSubRatings, the proxy subclass replaces them.
     */
    @Override
    public double realmGet$currentAverage() {
        return currentAverage;
    }

    @Override
    public String realmGet$icon_res() {
        return icon_res;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$maxVotes() {
        return maxVotes;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$currentAverage(double currentAverage) {
        this.currentAverage = currentAverage;
    }

    @Override
    public void realmSet$icon_res(String icon_res) {
        this.icon_res = icon_res;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$maxVotes(int maxVotes) {
        this.maxVotes = maxVotes;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
