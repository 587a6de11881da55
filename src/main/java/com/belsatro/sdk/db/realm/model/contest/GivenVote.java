package com.belsatro.sdk.db.realm.model.contest;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

/**
 * One vote given on this device, kept so free-vote renewal can count the votes given since the
 * last cooldown or day reset. Type 0 is a free vote, 1 a paid one.
 */
public class GivenVote extends RealmObject {

    /**
     * Only this type is queried for renewal.
     */
    public static final int TYPE_FREE = 0;

    /**
     * Primary key, so each vote id can be stored only once.
     */
    @PrimaryKey
    private String voteId;
    private int type;
    private String participantKey;
    private String contestKey;
    private Date timestamp;

    /**
     * Free votes in the contest given within the renewal cooldown, oldest first.
     */
    public static RealmResults<GivenVote> getRenewRelevantVotesContestByCooldown(Realm realm, BelsatroContestData contest) {
        // Needs a contest config with renewal settings, or this throws NullPointerException. The
        // cooldown is in milliseconds, so 3600000 looks back one hour.
        return freeVotesSince(realm, contest, null, new Date(System.currentTimeMillis() - contest.getContestConfig().getRenewFreeVote().getCooldown()));
    }

    public static RealmResults<GivenVote> getRenewRelevantVotesParticipantCooldown(Realm realm, BelsatroContestData contest, BelsatroParticipantData participant) {
        // The same window as the contest-wide query, limited to one participant.
        return freeVotesSince(realm, contest, participant.getKey(), new Date(System.currentTimeMillis() - contest.getContestConfig().getRenewFreeVote().getCooldown()));
    }

    /**
     * Free votes in the contest given since the last day-interval reset, oldest first.
     */
    public static RealmResults<GivenVote> getRenewRelevantVotesContestByDayInterval(Realm realm, BelsatroContestData contest) {
        // Same precondition as the cooldown queries, and the renewal's time must be set as well.
        return freeVotesSince(realm, contest, null, lastReset(contest));
    }

    public static RealmResults<GivenVote> getRenewRelevantVotesParticipantDayInterval(Realm realm, BelsatroContestData contest, BelsatroParticipantData participant) {
        return freeVotesSince(realm, contest, participant.getKey(), lastReset(contest));
    }

    /**
     * Deletes the given votes with these vote ids.
     */
    public static void removeGivenVotes(Realm realm, List<String> voteIds) {
        // A null or empty list does nothing.
        if (voteIds == null || voteIds.isEmpty()) return;
        // Deleting needs an open write transaction.
        realm.where(GivenVote.class).in("voteId", voteIds.toArray(new String[0])).findAll().deleteAllFromRealm();
    }

    private static Date lastReset(BelsatroContestData contest) {
        BelsatroRenewFreeVote renew = contest.getContestConfig().getRenewFreeVote();
        return BelsatroRenewFreeVote.getLastRenewResetTime(renew.getDaysBetween(), renew.getTime());
    }

    private static RealmResults<GivenVote> freeVotesSince(Realm realm, BelsatroContestData contest, String participantKey, Date since) {
        // greaterThan leaves out a vote stamped exactly at the window start.
        RealmQuery<GivenVote> query = realm.where(GivenVote.class)
                .equalTo("contestKey", contest.getKey())
                .equalTo("type", TYPE_FREE)
                .greaterThan("timestamp", since);
        if (participantKey != null) {
            query = query.equalTo("participantKey", participantKey);
        }
        // Oldest first, so the first entry is the earliest vote in the window.
        return query.sort("timestamp", Sort.ASCENDING).findAll();
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public void setParticipantKey(String participantKey) {
        this.participantKey = participantKey;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }
}
