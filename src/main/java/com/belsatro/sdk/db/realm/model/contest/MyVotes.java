/*
 * Stores vote counts, a rating value and a list of per-subrating values as one Realm object with
 * no primary key; all fields are set independently.
 */
package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmList;
import io.realm.RealmObject;

public class MyVotes extends RealmObject {
    private int star_count;
    private int free_count;
    /**
     * Kept as its own field: no setter derives it, so after setting star 2 and free 3 it still
     * reads whatever setTotal_count last stored.
     */
    private int total_count;
    private int rating_value;
    private RealmList<MySubRatingVote> subratings;

    public MyVotes() {
    }

    public int getStar_count() {
        return star_count;
    }

    public void setStar_count(int star_count) {
        this.star_count = star_count;
    }

    public int getFree_count() {
        return free_count;
    }

    public void setFree_count(int free_count) {
        this.free_count = free_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public RealmList<MySubRatingVote> getSubratings() {
        return subratings;
    }

    public void setSubratings(RealmList<MySubRatingVote> subratings) {
        this.subratings = subratings;
    }

    public int getRating_value() {
        return rating_value;
    }

    public void setRating_value(int rating_value) {
        this.rating_value = rating_value;
    }
}
