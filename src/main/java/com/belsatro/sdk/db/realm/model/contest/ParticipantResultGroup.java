/*
 * Holds one participant's unique-voter count for a result sub-group, with the sub-group's id and,
 * when it can be found, a link to the stored SubResultGroup. Objects come from JSON in two ways.
 * readData and readDataArray build detached objects holding only the count and the id.
 * readParticipantResultGroup and its array form create objects inside the given Realm and resolve
 * the link through SubResultGroup.getSingleSubResultGroup. Getters and setters go through the
 * realmGet$/realmSet$ methods so that a Realm-generated proxy can supply stored values instead of
 * the plain fields.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_contest_ParticipantResultGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * For participant statistics
 */
public class ParticipantResultGroup extends RealmObject
        implements com_belsatro_sdk_db_realm_model_contest_ParticipantResultGroupRealmProxyInterface {


    /**
     * Amount of unique voters
     */
    private int uniqueVoters;
    private String subGroupID;
    private SubResultGroup subGroup;

    /**
     * The check passes only for Realm's generated proxy subclasses; an object made with new stays
     * detached and skips the context injection.
     */
    public ParticipantResultGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static ParticipantResultGroup readData(JsonObject data) {
        ParticipantResultGroup p = new ParticipantResultGroup();
        // Both unique_voters and sub_group_id are expected: a missing key makes get return null
        // and the chained call throws. The subGroup link is never set on this path.
        p.setUniqueVoters(data.get("unique_voters").getAsInt());
        p.setSubGroupID(data.get("sub_group_id").getAsString());
        return p;
    }

    public static RealmList<ParticipantResultGroup> readDataArray(JsonArray data) {
        RealmList<ParticipantResultGroup> groups = new RealmList<>();
        for(int i = 0; i < data.size(); i++) {
            groups.add(readData(data.get(i).getAsJsonObject()));
        }
        return groups;
    }


    public static ParticipantResultGroup readParticipantResultGroup(Realm r, String contestKey, JsonObject data) {
        // createObject adds a managed row straight away, so this must run inside a write
        // transaction on r.
        ParticipantResultGroup p = r.createObject(ParticipantResultGroup.class);
        p.setUniqueVoters(data.get("unique_voters").getAsInt());
        String subGroupId = data.get("sub_group_id").getAsString();
        p.setSubGroupID(subGroupId);
        // The sub-group is looked up by contest key and id; when none is stored, subGroup keeps
        // its null default and only the id records the relation.
        SubResultGroup subGroup = SubResultGroup.getSingleSubResultGroup(r, contestKey, subGroupId);
        if(subGroup != null) {
            p.setSubGroup(subGroup);
        }
        return p;
    }

    public static RealmList<ParticipantResultGroup> readParticipantResultGroups(Realm r, String contestKey, JsonArray data) {
        // The list itself is unmanaged, but each element is already managed, since every item
        // passes through createObject.
        RealmList<ParticipantResultGroup> groups = new RealmList<>();
        for(int i = 0; i < data.size(); i++) {
            groups.add(readParticipantResultGroup(r, contestKey, data.get(i).getAsJsonObject()));
        }
        return groups;
    }

    public SubResultGroup getSubGroup() {
        return realmGet$subGroup();
    }

    public String getSubGroupID() {
        return realmGet$subGroupID();
    }

    public int getUniqueVoters() {
        return realmGet$uniqueVoters();
    }

    public void setSubGroup(SubResultGroup g) {
        realmSet$subGroup(g);
    }

    public void setSubGroupID(String s) {
        realmSet$subGroupID(s);
    }

    public void setUniqueVoters(int i) {
        realmSet$uniqueVoters(i);
    }

    @Override
    public SubResultGroup realmGet$subGroup() {
        return subGroup;
    }

    @Override
    public String realmGet$subGroupID() {
        return subGroupID;
    }

    @Override
    public int realmGet$uniqueVoters() {
        return uniqueVoters;
    }

    @Override
    public void realmSet$subGroup(SubResultGroup subGroup) {
        this.subGroup = subGroup;
    }

    @Override
    public void realmSet$subGroupID(String subGroupID) {
        this.subGroupID = subGroupID;
    }

    @Override
    public void realmSet$uniqueVoters(int uniqueVoters) {
        this.uniqueVoters = uniqueVoters;
    }
}
