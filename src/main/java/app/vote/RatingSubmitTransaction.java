/*
 * Records the current user's rating of one contest participant inside a Realm transaction and
 * queues it for sending. execute finds the contest and participant and checks that the session may
 * vote. It then sums the sub-rating scores into the participant's own vote counts and writes the
 * changed objects back. Next it stores or updates a VoteRequest in the owner's observedKeys map,
 * under a lock on that map. The request is either sent at once through owner.sendPendingVote or
 * left waiting. When the session may not vote, a null result is posted and a toast is shown
 * instead.
 */
package app.vote;

import android.widget.Toast;

import app.callback.TaggedCallback;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.app.StudioApplication;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroSubRating;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import app.contest.rating.VoteUpdateListener;

public final class RatingSubmitTransaction implements Realm.Transaction {
    public final VoteService owner;
    public final String contestId;
    public final String participantId;
    public final TaggedCallback context;
    /**
     * Scores keyed by sub-rating id; when null, totalCount becomes the whole rating instead of a
     * sum.
     */
    public final Map<String, Integer> subRatings;
    public final Integer totalCount;
    public final String token;
    public final VoteUpdateListener ratingSource;
    /**
     * When true, the request is stored but not sent, even if the contest does not require all
     * ratings.
     */
    public final boolean waitForAll;

    public RatingSubmitTransaction(VoteService owner, String contestId, String participantId, TaggedCallback context, HashMap<String, Integer> subRatings, Integer totalCount, String token, VoteUpdateListener ratingSource, boolean waitForAll) {
        this.owner = owner;
        this.contestId = contestId;
        this.participantId = participantId;
        this.context = context;
        this.subRatings = subRatings;
        this.totalCount = totalCount;
        this.token = token;
        this.ratingSource = ratingSource;
        this.waitForAll = waitForAll;
    }

    @Override
    public void execute(Realm realm) {
        VoteService owner = this.owner;
        String contestId = this.contestId;
        final String participantId = this.participantId;
        final TaggedCallback context = this.context;
        final Map subRatings = this.subRatings;
        Integer totalCount = this.totalCount;
        String token = this.token;
        VoteUpdateListener ratingSource = this.ratingSource;
        boolean waitForAll = this.waitForAll;

        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestId);
        // A missing contest ends the transaction with no write and no callback.
        if (contest == null) return;
        final BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, participantId);

        BelsatroContestConfig contestConfig = contest.getContestConfig();

        // Voting needs a logged-in session, and an anonymous session counts only when the contest
        // allows anonymous voting; any other case skips to the failure path at the end.
        if (BelsatroSdk.instance.userSession.isLoggedIn() && (contestConfig.isAnonymousVoting() || !BelsatroSdk.instance.userSession.isAnonymous())) {

            if (participant == null) {
                owner.logWarning("Unable to set Rating for participant[%s]", participantId);
                return;
            }

            VoteCountData myVoteCountData = participant.getVoteCountData();
            BelsatroMyVotes myVotes = myVoteCountData.getMyVotes();

            // copy contest to db
            realm.copyToRealmOrUpdate(contest);

            // total number of my votes for this contest/participant
            final int oldTotalCount = myVotes.getTotalCount();
            // new sub rating count
            int newSubRatingCount = 0;

            // sub ratings are available
            if (subRatings != null) {
                // new sub rating count
                newSubRatingCount = 0;
                // Each map entry becomes a new sub-rating, a null score counts as 0, and the
                // scores are summed; {a: 3, b: null, c: 2} stores values 3, 0 and 2 and a rating
                // of 5.
                RealmList<BelsatroSubRating> realmSubRatings = new RealmList<>();
                Iterator<String> ids = subRatings.keySet().iterator();
                while (ids.hasNext()) {
                    String key = ids.next();
                    BelsatroSubRating rating = realm.createObject(BelsatroSubRating.class);
                    rating.setSubratingId(key);
                    Integer value = (Integer) subRatings.get(key);
                    int score = 0;
                    if (value != null) score = value;
                    rating.setValue(score);
                    newSubRatingCount += score;
                    realmSubRatings.add(realm.copyToRealm(rating));
                    owner.logDebug("subRating[%s]: %d", rating.getSubratingId(), rating.getValue());
                }
                myVotes.setSubRatings(realmSubRatings);
            } else {
                newSubRatingCount = totalCount;
            }
            // oldTotalCount was read before the counts are overwritten, so this runs only when the
            // user had no earlier votes: old 0 and new 5 records the current raw unique voter
            // count, while old 5 and new 3 keeps the earlier value.
            if (oldTotalCount <= 0) {
                // remember the unique voter count from before the first vote
                myVotes.setPreviousUniqueVoterCount(myVoteCountData.getRawUniqueVoterCount());
            }

            // set counts
            myVotes.setFreeCount(newSubRatingCount);
            // Free and total counts are both set to the new rating, replacing earlier values
            // rather than adding to them.
            myVotes.setTotalCount(newSubRatingCount);

            // copy items
            myVoteCountData.setMyVotes(realm.copyToRealm(myVotes));
            // Objects are written back inner first: the votes into the count data, the count data
            // into the participant, then the participant itself.
            participant.setVoteCountData(realm.copyToRealmOrUpdate(myVoteCountData));
            realm.copyToRealmOrUpdate(participant);

            // register the vote to be sent to the server
            VoteRequest voteRequest;
            // The lock on observedKeys keeps the lookup, update and put together for any code that
            // locks the same map. One request is kept per participant id, so rating again before a
            // send updates that request instead of adding another.
            synchronized (owner.observedKeys) {
                voteRequest = owner.observedKeys.get(participantId);
                if (voteRequest == null) {
                    UUID.randomUUID().toString();
                    voteRequest = new VoteRequest(contestId, participantId, token, contest.getVeri());
                }
                // enforce requirement
                BelsatroRatingConfig rating = contest.getContestConfig().getRating();
                // Without a rating config, the pending flag keeps whatever value the request
                // already had.
                if (rating != null) voteRequest.pending = rating.isAllRatingsRequired();
                // set data
                voteRequest.rating = newSubRatingCount;
                voteRequest.retryCount = 0;
                voteRequest.subRatings = subRatings;
                voteRequest.listener = ratingSource;
                voteRequest.callback = context;

                owner.observedKeys.put(participantId, voteRequest);
            }
            // do send the vote
            if (waitForAll || voteRequest.pending) {
                // A deferred request stays in observedKeys with its new data; only this log line
                // runs now.
                owner.logDebug("Rating waiting to be submitted p[%s]", participantId);
            } else {
                // The send runs after the lock is released, using the local reference to the
                // stored request.
                owner.sendPendingVote(voteRequest, null);
            }

            return;
        }

        // Failure path, run only when a listener is set: it posts a null vote result, then shows a
        // short toast whose text is a string resource id, using the listener's target as the
        // context.
        if (owner.listener != null) {
            VoteService.postVoteResult(realm, contest, participant, context, null);
            TaggedCallback loginListener = owner.listener;
            contest.getKey();
            StudioApplication application = (StudioApplication) loginListener.target;
            Toast.makeText(application, 2131951711, Toast.LENGTH_SHORT).show();
        }
    }
}
