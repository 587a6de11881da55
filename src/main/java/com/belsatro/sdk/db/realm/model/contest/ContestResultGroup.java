/*
 * A Realm record for one group of contest results: an id, icon and title string, a unique-voter
 * count, and a linked list of SubResultGroup entries. The static lookup finds a stored group by
 * id; everything else is a plain accessor.
 */
package com.belsatro.sdk.db.realm.model.contest;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

/*
    ContestResultGroup is a group to present contest results.
    It may be further separated into SubResultGroups.
 */

public class ContestResultGroup extends RealmObject {
    private String group_id;
    private String icon;
    private String title;
    private int unique_voters;
    private RealmList<SubResultGroup> sub_groups;

    public ContestResultGroup() {
    }

    /**
     * Returns the first stored group whose group_id equals groupId, or null if none matches;
     * group_id is not a primary key, so several rows may share an id and only one of them comes
     * back.
     */
    public static ContestResultGroup getSingleResultGroup(Realm realm, String groupId){
        return realm.where(ContestResultGroup.class)
                .equalTo("group_id", groupId)
                .findFirst();
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnique_voters() {
        return unique_voters;
    }

    public void setUnique_voters(int unique_voters) {
        this.unique_voters = unique_voters;
    }

    public RealmList<SubResultGroup> getSub_groups() {
        return sub_groups;
    }

    public void setSub_groups(RealmList<SubResultGroup> sub_groups) {
        this.sub_groups = sub_groups;
    }
}
