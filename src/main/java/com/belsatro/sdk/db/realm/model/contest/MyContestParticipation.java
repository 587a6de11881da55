/*
 * Records the current user's link to one contest in Realm, with one row per contestID since that
 * field is the primary key. asyncSaveFollowSuggested is the write path: inside a helper
 * transaction it looks the row up with getParticipation, creates it if absent, sets the
 * follow-suggested flag and saves it. getParticipation also works alone on a Realm the caller
 * already has open.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class MyContestParticipation extends RealmObject {
    @PrimaryKey
    private String contestID;
    private String contestName;
    private String contestKey;
    private String contestImageID;
    private String participantKey;
    private Date time;
    private boolean isFollowSuggested;
    private boolean isImageParticipated;
    private boolean isVoted;

    public MyContestParticipation() {}

    /**
     * Takes no Realm, so callers need none open; lookup and save both use the Realm the helper
     * hands to the lambda, and the work is started through runTransactionAsync.
     */
    public static void asyncSaveFollowSuggested(String contestId, boolean isSuggested){
        BelsatroRealmHelper.transaction(realm -> {
            MyContestParticipation participation = getParticipation(realm, contestId);
            // With no stored row a new unmanaged object gets only the key and the flag, so saving
            // contest c1 with true yields a row whose other fields are null or false.
            if(participation == null) {
                participation = new MyContestParticipation();
                participation.setContestID(contestId);
            }
            participation.setFollowSuggested(isSuggested);
            // Insert-or-update keyed on contestID; an existing row keeps its other fields and only
            // the flag changes.
            realm.copyToRealmOrUpdate(participation);
        }).runTransactionAsync();
    }

    public static MyContestParticipation getParticipation(Realm realm, String contestId){
        return realm.where(MyContestParticipation.class)
                .equalTo("contestID", contestId)
                .findFirst();
    }

    public String getContestID() {
        return contestID;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getContestKey() {
        return contestKey;
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public String getParticipantKey() {
        return participantKey;
    }

    public void setParticipantKey(String participantKey) {
        this.participantKey = participantKey;
    }

    public String getContestImageID() {
        return contestImageID;
    }

    public void setContestImageID(String contestImageID) {
        this.contestImageID = contestImageID;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public boolean isFollowSuggested() {
        return isFollowSuggested;
    }

    public void setFollowSuggested(boolean followSuggested) {
        isFollowSuggested = followSuggested;
    }

    public boolean isImageParticipated() {
        return isImageParticipated;
    }

    public void setImageParticipated(boolean imageParticipated) {
        isImageParticipated = imageParticipated;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }
}
