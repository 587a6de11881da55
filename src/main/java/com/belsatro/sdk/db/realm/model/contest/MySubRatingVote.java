/*
 * Pairs a subrating id string with an int value as a Realm object; with no primary key, equal ids
 * may repeat, for instance inside MyVotes.subratings.
 */
package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmObject;

public class MySubRatingVote extends RealmObject {
    private String subrating_id;
    private int value;

    public MySubRatingVote() {
    }

    public String getSubrating_id() {
        return subrating_id;
    }

    public void setSubrating_id(String subrating_id) {
        this.subrating_id = subrating_id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
