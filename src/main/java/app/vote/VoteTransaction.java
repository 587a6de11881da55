/*
 * Applies one free vote, or one vote removal, locally inside a Realm write before anything is
 * sent. It loads the participant and contest, then checks login, the anonymous-voting rule,
 * contest state and free-vote availability, reporting failures through VoteService.postVoteResult.
 * On success it records a GivenVote and adjusts the participant and contest counters. It then
 * merges the change into the participant's queued VoteRequest in observedKeys, notifies listeners
 * and schedules a debounced save. It may also open the shop when free votes run out and paid ones
 * are possible.
 */
package app.vote;

import android.text.TextUtils;
import android.widget.Toast;

import app.callback.TaggedCallback;
import app.contest.rating.VoteUpdateListener;
import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;
import work.WorkCompletion;

import com.belsatro.app.StudioApplication;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public final class VoteTransaction implements Realm.Transaction
{
    public final VoteService manager;
    public final String participantKey;
    public final String contestKey;
    public final TaggedCallback listener;
    public final VoteListener tracker;
    /**
     * True removes one free vote from this participant; false adds one.
     */
    public final boolean remove;

    public VoteTransaction(VoteService manager, String participantKey, String contestKey, boolean remove, VoteUpdateListener tracker)
    {
        this.manager = manager;
        this.participantKey = participantKey;
        this.contestKey = contestKey;
        // The listener field is always null here, so every postVoteResult call below receives a
        // null listener.
        this.listener = null;
        this.remove = remove;
        this.tracker = tracker;
    }

    @Override
    public final void execute(Realm realm)
    {
        VoteService manager = this.manager;
        String participantKey = this.participantKey;
        String contestKey = this.contestKey;
        TaggedCallback listener = this.listener;
        boolean remove = this.remove;
        VoteListener tracker = this.tracker;
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
        // If either object is missing, the transaction skips all checks and reports error 452 from
        // the else branch.
        if (participant != null && contest != null)
        {
            BelsatroContestConfig contestConfig = contest.getContestConfig();
            // Leaving this block early shows the blocked-vote notice instead of voting
            votingBlocked:
            {
                // A signed-out user, or an anonymous user in a contest without anonymous voting,
                // falls out of this block to the notice at the end.
                if (BelsatroSdk.instance.userSession.isLoggedIn())
                {
                    if (!contestConfig.isAnonymousVoting())
                    {
                        if (UserSession.isAnonymous())
                        {
                            break votingBlocked;
                        }
                    }
                    manager.logDebug("onVote[%s]: %s", participant.getTitle(), remove);
                    // A stopped contest reports error 452 and changes no counts.
                    if (!contest.isRunning())
                    {
                        VoteService.postVoteResult(realm, contest, participant, listener, manager.createErrorJson(BelsatroSdk.getStringRes(2131951745), 452, ""));
                        return;
                    }
                    JSONObject error;
                    if (!remove)
                    {
                        // When adding with no free vote left, the code depends on the contest: 449
                        // if paid votes are allowed, otherwise 450.
                        if (!VoteService.canVoteFree(realm, contest, participant))
                        {
                            manager.logDebug("Not enough free votes to vote[%d]", 1);
                            if (contest.isPaidVoteAllowed())
                            {
                                error = manager.createErrorJson(BelsatroSdk.getStringRes(2131951783), 449, BelsatroSdk.getStringRes(2131951721));
                            }
                            else if (contest.isRemoveVoteAllowed())
                            {
                                error = manager.createErrorJson(BelsatroSdk.getStringRes(2131951783), 450, BelsatroSdk.getStringRes(2131951898));
                            }
                            else
                            {
                                error = manager.createErrorJson(BelsatroSdk.getStringRes(2131951783), 450, BelsatroSdk.getStringRes(2131951898));
                            }
                        }
                        else
                        {
                            error = null;
                        }
                    }
                    else if (participant.getVoteCountData().getMyVotes().getFreeCount() < 1)
                    {
                        // A removal needs at least one free vote already given to this
                        // participant; for example, a freeCount of 0 produces an empty JSONObject.
                        manager.logDebug("Not enough free votes on participant to remove");
                        error = new JSONObject();
                    }
                    else
                    {
                        error = null;
                    }
                    if (error != null)
                    {
                        // An error without an error_code key, like the empty object from a refused
                        // removal, is not posted; the transaction just returns.
                        if (error.has("error_code"))
                        {
                            manager.logError("Voting FREE not ok: %s", error.toString());
                            VoteService.postVoteResult(realm, contest, participant, listener, error);
                            // Code 449 also opens the shop, provided the contest has a shop key
                            // and its skin is not one_vs_one.
                            if (449 == error.optInt("error_code") && !TextUtils.isEmpty(contest.getShopKey())
                                    && !"one_vs_one".equals(contest.getSkinType()))
                            {
                                VoteService.openShop(contest, participant);
                                return;
                            }
                        }
                        return;
                    }
                    int voteChange;
                    if (remove)
                    {
                        voteChange = -1;
                    }
                    else
                    {
                        voteChange = 1;
                    }
                    ArrayList<String> voteIds = new ArrayList<>();
                    int voteType = 0;
                    // For an addition voteChange is 1, so one GivenVote of type 0 is written. For
                    // a removal it is -1, so no GivenVote is written and voteIds stays empty.
                    for (int index = 0; index < voteChange; index++)
                    {
                        if (index >= voteChange)
                        {
                            voteType = 1;
                        }
                        GivenVote vote = new GivenVote();
                        String voteId = UUID.randomUUID().toString();
                        voteIds.add(voteId);
                        vote.setVoteId(voteId);
                        vote.setType(voteType);
                        vote.setParticipantKey(participant.getKey());
                        vote.setContestKey(participant.getContestKey());
                        vote.setTimestamp(new Date());
                        // Each vote gets a fresh UUID, collected in voteIds for the WorkCompletion
                        // scheduled below.
                        realm.copyToRealmOrUpdate(vote);
                    }
                    String contestId = contest.getKey();
                    String participantId = participant.getKey();
                    VoteCountData voteCountData = participant.getVoteCountData();
                    BelsatroMyVotes myVotes = voteCountData.getMyVotes();
                    // Participant counters are clamped at zero. For example, free 2 and paid 1
                    // with a removal gives free 1 and total 2, and the participant's total vote
                    // count drops by one.
                    int freeCount = Math.max(myVotes.getFreeCount() + voteChange, 0);
                    int paidCount = Math.max(myVotes.getPaidCount(), 0);
                    myVotes.setFreeCount(freeCount);
                    myVotes.setPaidCount(paidCount);
                    myVotes.setTotalCount(paidCount + freeCount);
                    voteCountData.setTotalVoteCount(Math.max(voteCountData.getTotalVoteCount() + voteChange, 0));
                    myVotes.setPreviousUniqueVoterCount(voteCountData.getRawUniqueVoterCount());
                    voteCountData.setMyVotes(realm.copyToRealm(myVotes));
                    participant.setVoteCountData(realm.copyToRealmOrUpdate(voteCountData));
                    realm.copyToRealmOrUpdate(participant);
                    VoteCountData contestVoteCount = contest.getVoteCountData();
                    BelsatroMyVotes contestMyVotes = contestVoteCount.getMyVotes();
                    // Contest counters move by the same voteChange. My free and paid counts are
                    // clamped at zero, but the contest total vote count is adjusted without a
                    // clamp.
                    contestMyVotes.setFreeCount(Math.max(0, contestMyVotes.getFreeCount() + voteChange));
                    contestMyVotes.setPaidCount(Math.max(0, contestMyVotes.getPaidCount()));
                    int contestFreeCount = contestMyVotes.getFreeCount();
                    contestMyVotes.setTotalCount(contestMyVotes.getPaidCount() + contestFreeCount);
                    contestVoteCount.setTotalVoteCount(contestVoteCount.getTotalVoteCount() + voteChange + 0);
                    // Stamps the contest counts with the local update time.
                    contestVoteCount.setInternalUpdateTime(new Date());
                    contestVoteCount.setMyVotes(realm.copyToRealm(contestMyVotes));
                    contest.setVoteCountData(realm.copyToRealmOrUpdate(contestVoteCount));
                    realm.copyToRealmOrUpdate(contest);
                    // observedKeys holds one queued VoteRequest per participant. Later taps, made
                    // before the request is taken out, add to the same request instead of creating
                    // a new one.
                    synchronized (manager.observedKeys)
                    {
                        VoteRequest request = manager.observedKeys.get(participantId);
                        if (request == null)
                        {
                            UUID.randomUUID().toString();
                            // A new request starts as a vote-only request for this contest and
                            // participant.
                            request = new VoteRequest(contestId, participantId, "voteonly", contest.getVeri());
                        }
                        BelsatroRatingConfig ratingConfig = contest.getContestConfig().getRating();
                        if (ratingConfig != null)
                        {
                            // The pending flag follows the contest's rule on whether all ratings
                            // are required. It is left as is when the contest has no rating
                            // config.
                            request.pending = ratingConfig.isAllRatingsRequired();
                        }
                        // rating accumulates net changes; for example, add, add, remove before the
                        // request is sent leaves it 1 higher than it started.
                        request.rating += voteChange;
                        request.retryCount = request.retryCount;
                        manager.observedKeys.put(participantId, request);
                    }
                    manager.logDebug("onVote[%s] free[%d] star[%d]", participantId, voteChange, 0);
                    // Listeners are told after the local counts change, so they see the updated
                    // totals.
                    manager.notifyListeners(realm, contest, participant, tracker, voteChange);
                    // The save is keyed by participant id, which is also the observedKeys key for
                    // the request.
                    manager.scheduleDebouncedSave(participantId, new WorkCompletion(voteIds, 20));
                    // After a successful addition, the shop opens when no free vote remains, a
                    // paid vote is possible, a shop key exists and the skin is not one_vs_one.
                    if (!remove && !TextUtils.isEmpty(contest.getShopKey()) && !VoteService.canVoteFree(realm, contest, participant)
                            && VoteService.canVotePaid(contest, participant) && !"one_vs_one".equals(contest.getSkinType()))
                    {
                        VoteService.openShop(contest, participant);
                    }
                    return;
                }
            }
            // The blocked-vote notice runs only when the manager has a listener. It posts a
            // null-error result and shows a short toast through the listener's target, which must
            // be a StudioApplication.
            if (manager.listener != null)
            {
                VoteService.postVoteResult(realm, contest, participant, listener, null);
                TaggedCallback callback = manager.listener;
                contest.getKey();
                StudioApplication application = (StudioApplication) callback.target;
                Toast.makeText(application, 2131951711, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            if (contest == null)
            {
                manager.logError("Contest[%s] data is null", contestKey);
            }
            if (participant == null)
            {
                manager.logError("Contest[%s] participant is null", contestKey);
            }
            // Each missing object is logged separately before the single 452 result is posted.
            VoteService.postVoteResult(realm, contest, participant, listener, manager.createErrorJson(BelsatroSdk.getStringRes(2131951745), 452, ""));
        }
    }
}
