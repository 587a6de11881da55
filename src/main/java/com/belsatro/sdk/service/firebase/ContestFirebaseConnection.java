/*
 * Listens to a contest on Firebase in one of two modes chosen by setDataOnly. Data-only mode
 * watches contests/<key>/data and refetches the contest and its participants when the node's
 * timestamp is newer than the Realm copy. Full mode watches contests/<key> and, inside an async
 * Realm transaction, copies vote counts from the counts subtree into the stored contest and
 * participants. It also starts a refetch when the data subtree's updated_firebase time has
 * advanced. When the transaction reports a vote change, the vote service is told about the
 * contest, and listener notification waits until both fetch requests have succeeded.
 */
package com.belsatro.sdk.service.firebase;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import logging.Logger2;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;
import com.belsatro.sdk.service.web.request.contest.FetchSingleContest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContestFirebaseConnection extends FirebaseConnection
{
    private static final String CONTEST_PATH = "contests/";
    /**
     * Path format for data-only mode, where %s takes the contest key.
     */
    private static final String CONTEST_DATA_ONLY = "contests/%s/data";
    private final String contestKey;

    /**
     * Selects both the path getPath returns and the branch internalFirebaseDataChange takes.
     */
    private boolean isDataOnly = false;
    /**
     * These two flags turn onUpdate into a join: each request's success sets one, and the listener
     * fires only once both are set.
     */
    private boolean isContestDataFetched = false;
    private boolean isParticipantDataFetched = false;

    /**
     * Clears both flags before issuing the two requests, so a notification needs a fresh success
     * from each.
     */
    private void fetchContest(@Nullable Date firebaseUpdateDate) {
        isContestDataFetched = false;
        isParticipantDataFetched = false;
        BelsatroApi.getInstance().runCommand(
                new FetchSingleContest(contestKey, "data_type_static", firebaseUpdateDate)
                        .setOnSuccessListener(() -> {
                            isContestDataFetched = true;
                            onUpdate();
                        }));

        // Uses the same static data type and Firebase date as the contest request, ordered by most
        // votes.
        BelsatroApi.getInstance().runCommand(
                new FetchContestParticipants(contestKey,
                        null,
                        FetchContestParticipants.ParticipantOrder.MOST_VOTED,
                        "data_type_static",
                        firebaseUpdateDate)
                        .setOnSuccessListener(() -> {
                            isParticipantDataFetched = true;
                            onUpdate();
                        }));
    }

    @Nullable
    private Date getInternalUpdate() {
        return BelsatroRealmHelper.read(
                realm -> {
                    BelsatroContestData data =
                            BelsatroContestData.getContest(realm, contestKey);
                    if(data != null) {
                        return data.getInternalUpdateTime();
                    }
                    return null;
                }).getData();
    }

    private ContestFirebaseConnection(String contestKey) {
        this.contestKey = contestKey;
    }

    @Override
    String getPath() {
        if(isDataOnly) {
            return String.format(CONTEST_DATA_ONLY, contestKey);
        }else {
            return CONTEST_PATH + contestKey;
        }
    }

    @Override
    protected void internalFirebaseDataChange(Map<String, Object> map) {
        Logger2.d(getTag(), "onContestVoteChange: %s", contestKey);
        // Data-only mode uses the same timestamp test as the other connections and never touches
        // vote counts.
        if(isDataOnly) {
            Date firebaseUpdateDate = FirebaseUtil.getFirebaseUpdateTimestamp(map);
            Date internalUpdateDate = getInternalUpdate();
            if(firebaseUpdateDate == null ||
               internalUpdateDate == null ||
               firebaseUpdateDate.after(internalUpdateDate)) {
                fetchContest(firebaseUpdateDate);
            }
            return;
        }

        // Full mode applies the map in an async transaction whose result is handleContestData's
        // flag. A null or false result skips the vote service.
        BelsatroRealmHelper.transaction(
                realm -> {
                    return handleContestData(map, realm);
                }).onResult(success -> {
            if(success != null && success) {
                BelsatroVoteService.getInstance().notifyContestUpdate(contestKey);
            }
        }).runTransactionAsync();
    }

    /**
     * Walks the top-level keys of the full contest node and returns true when a stored vote total
     * changed. Keys other than counts and data are only logged. A missing contest record still
     * lets participant counts be read, but the explicit copy at the end is then skipped.
     */
    private boolean handleContestData(Map<String, Object> map, Realm realm) {
        boolean setVoteUpdateTime = false;
        BelsatroContestData contestData = BelsatroContestData.getContest(realm, contestKey);
        if(contestData == null) {
            Logger2.d(getTag(), "ContestData[%s] is null", contestKey);
        }

        List<BelsatroContestParticipant> participantList = new ArrayList<>();
        for (String key : map.keySet()) {
            switch (key) {
                case "counts":
                    // The cast requires counts to be a HashMap, and any other map type throws
                    // ClassCastException.
                    HashMap<String, Object> countsMap = (HashMap) map.get(key);
                    for (String countListKey : countsMap.keySet()) {

                        Object dataObject = countsMap.get(countListKey);
                        // This break leaves the inner for loop, so one non-map entry stops
                        // processing of every count entry after it, not just this one.
                        if(!(dataObject instanceof Map)) {
                            break; // Unexpected data format
                        }

                        switch (countListKey) {
                            // The contest entry carries aggregate counters. Each absent counter
                            // becomes 0, and present values must be boxed Longs or the unboxing
                            // cast fails.
                            case "contest":
                                if(contestData != null) {
                                    HashMap<String, Object> contest = (HashMap) dataObject;
                                    long unique_voter_count =
                                            contest.containsKey("unique_voter_count") ? (long) contest.get("unique_voter_count") : 0;

                                    long unique_participant_count =
                                            contest.containsKey("unique_participant_count") ? (long) contest.get("unique_participant_count") : 0;

                                    long total_vote_count =
                                            contest.containsKey("total_vote_count") ? (long) contest.get("total_vote_count") : 0;

                                    long participant_count =
                                            contest.containsKey("participant_count") ? (long) contest.get("participant_count") : 0;
                                    Logger2.d(getTag(), "Contest[%s] Firebase updated", contestData.getTitle());
                                    // The Firebase vote time is stamped on each contest entry,
                                    // even when no counter changed.
                                    contestData.setFirebaseVoteUpdate(new Date());

                                    // Only total_vote_count marks an update. For example, stored
                                    // 120 and incoming 125 sets the flag, while a change in voter
                                    // counts alone is written but does not trigger the save or
                                    // notification.
                                    if (total_vote_count != contestData.getTotal_vote_count()) {
                                        setVoteUpdateTime = true;
                                    }

                                    contestData.setUnique_voter_count(unique_voter_count);
                                    contestData.setUnique_participant_count(unique_participant_count);
                                    contestData.setTotal_vote_count(total_vote_count);
                                    contestData.setParticipant_count(participant_count);
                                }
                                break;
                            // Any other key is taken as a participant key. Unknown participants
                            // are ignored, and a missing vote_count falls back to the stored
                            // value, so it counts as unchanged.
                            default:
                                {
                                BelsatroContestParticipant participantData =
                                        BelsatroContestParticipant.getContestParticipant(realm, countListKey);
                                if (participantData != null){
                                    HashMap<String, Object> voteCount = (HashMap) dataObject;
                                    long participantUpdateCount =  participantData.getVote_count();
                                    long vote_count = voteCount.containsKey("vote_count") ?
                                            (long) voteCount.get("vote_count") : participantUpdateCount;


                                    // Only changed participants are collected for the final write.
                                    // For example, stored 40 and incoming 42 updates the
                                    // participant and sets the flag.
                                    if (participantUpdateCount != vote_count) {
                                        participantData.setVote_count(vote_count);
                                        participantList.add(participantData);
                                        Logger2.d(getTag(), "%s: %d",
                                                participantData.getTitle() != null ? participantData.getTitle() : countListKey, vote_count);
                                        setVoteUpdateTime = true;
                                    }
                                }
                            }
                            break;
                        }
                    }
                    break;
                // The updated_firebase string is parsed as server time, and when parsing yields
                // null this branch does nothing.
                case "data":
                    if(contestData != null) {
                        HashMap<String, Object> data = (HashMap) map.get(key);
                        String firebaseTimeStamp = (String) data.get("updated_firebase");
                        Logger2.d(getTag(), "[%s]data updated: %s",
                                contestData.getTitle(), firebaseTimeStamp);
                        Date lastUpdatedFirebaseTimeStamp =
                                BelsatroUtil.time().parseServerTime(firebaseTimeStamp);
                        if(lastUpdatedFirebaseTimeStamp != null) {
                            Date currentFirebaseTimeStamp = contestData.getFirebaseDataUpdate();
                            // A refetch starts only when the stored time is missing or older. For
                            // example, stored 09:00 and incoming 09:30 refetches, and the incoming
                            // time is stored afterwards even when equal.
                            if(currentFirebaseTimeStamp == null ||
                               currentFirebaseTimeStamp.before(lastUpdatedFirebaseTimeStamp)) {
                                Logger2.d(getTag(),
                                        "[%s]updating contest data \nlast[%s]\nfire[%s]",
                                        contestData.getTitle(),
                                        (currentFirebaseTimeStamp != null ?
                                                BelsatroUtil.time().formatTime(currentFirebaseTimeStamp) :
                                                "null"),
                                        BelsatroUtil.time().formatTime(lastUpdatedFirebaseTimeStamp));
                                // Starts both requests and resets the join flags from inside the
                                // transaction callback.
                                fetchContest(lastUpdatedFirebaseTimeStamp);
                            }
                            contestData.setFirebaseDataUpdate(lastUpdatedFirebaseTimeStamp);
                        }
                    }
                    break;
                default:
                    if(contestData != null) {
                        Logger2.d(getTag(), "[%s]skipping: %s", contestData.getTitle(), key);
                    }
                    break;
            }
        }

        // The contest and the collected participants are copied back only when a vote total
        // changed and the contest exists, so a data-timestamp change alone is not copied here.
        if(setVoteUpdateTime && contestData != null) {
            realm.copyToRealmOrUpdate(contestData);
            realm.copyToRealmOrUpdate(participantList);
        }

        // This flag decides whether the vote service is notified.
        return setVoteUpdateTime;
    }

    /**
     * Gates the base notification on both fetch flags. Once both are set they stay set until the
     * next fetchContest, so further calls pass straight through.
     */
    @Override
    void onUpdate() {
        if(isContestDataFetched && isParticipantDataFetched) {
            super.onUpdate();
        }
    }

    public void setDataOnly(boolean dataOnly) {
        isDataOnly = dataOnly;
    }

    public static ContestFirebaseConnection init(String contestKey) {
        return new ContestFirebaseConnection(contestKey);
    }
}
