/*
 * Holds one result sub-group of a contest: display fields (title, color, icon), a unique-voter
 * count, its own sub_group_id, the parent group id and the contest it belongs to.
 * getSingleSubResultGroup finds a stored row by contestID and sub_group_id, which is how
 * ParticipantResultGroup links a participant's count to its sub-group. The remaining members are
 * accessors that go through the proxy-interface methods.
 */
package com.belsatro.sdk.db.realm.model.contest;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_belsatro_sdk_db_realm_model_contest_SubResultGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * For participant statistics
 */
public class SubResultGroup extends RealmObject
        implements com_belsatro_sdk_db_realm_model_contest_SubResultGroupRealmProxyInterface {

    private String title;
    private String color;
    /**
     * An icon or picture
     */
    private String icon;
    /**
     * Amount of unique voters
     */
    private int unique_voters;
    private String group_id; // of parent group
    private String sub_group_id;
    /**
     * Holds the contest key; the lookup filters on it together with sub_group_id, so equal
     * sub-group ids in different contests stay apart.
     */
    private String contestID;

    /**
     * Realm proxies get their object context here; a new instance is detached, and the query below
     * will not find it until it is stored in a Realm.
     */
    public SubResultGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the first row whose contestID and sub_group_id both equal the arguments, or null
     * when none is stored. If several rows match, no sort is applied, so which one comes first is
     * left to the query.
     */
    public static SubResultGroup getSingleSubResultGroup(Realm r, String contestKey, String subGroupID) {
        return r.where(SubResultGroup.class).equalTo("contestID", contestKey)
                .equalTo("sub_group_id", subGroupID).findFirst();
    }

    public String getColor() {
        return realmGet$color();
    }

    public String getContestID() {
        return realmGet$contestID();
    }

    public String getGroup_id() {
        return realmGet$group_id();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public String getSub_group_id() {
        return realmGet$sub_group_id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public int getUnique_voters() {
        return realmGet$unique_voters();
    }

    public void setColor(String color) {
        realmSet$color(color);
    }

    public void setContestID(String contestID) {
        realmSet$contestID(contestID);
    }

    public void setGroup_id(String group_id) {
        realmSet$group_id(group_id);
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public void setSub_group_id(String sub_group_id) {
        realmSet$sub_group_id(sub_group_id);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setUnique_voters(int unique_voters) {
        realmSet$unique_voters(unique_voters);
    }

    /**
     * Each realmGet$/realmSet$ touches only the plain field; a managed proxy returned by the query
     * overrides them to read and write the stored row.
     */
    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$contestID() {
        return contestID;
    }

    @Override
    public String realmGet$group_id() {
        return group_id;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$sub_group_id() {
        return sub_group_id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$unique_voters() {
        return unique_voters;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$contestID(String contestID) {
        this.contestID = contestID;
    }

    @Override
    public void realmSet$group_id(String group_id) {
        this.group_id = group_id;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$sub_group_id(String sub_group_id) {
        this.sub_group_id = sub_group_id;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$unique_voters(int unique_voters) {
        this.unique_voters = unique_voters;
    }
}
