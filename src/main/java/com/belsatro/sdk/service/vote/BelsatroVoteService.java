/*
 * Handles voting and rating for contest participants. The vote entry points check login, contest
 * state and free-vote limits, then change the locally stored contest and participant records at
 * once inside an asynchronous Realm transaction and tell registered listeners on the UI thread.
 * Vote changes for one participant are merged in a pending map and sent after a 500 ms debounce
 * through a Handler, either to the backend or to the PSF endpoint; a failed send deletes the
 * given-vote rows saved for it. Static helpers decide whether free or star votes remain, compute
 * when a renewed free vote becomes available, and style vote buttons and icons. init must be
 * called once before getInstance.
 */
package com.belsatro.sdk.service.vote;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.contest.ContestConfig;
import com.belsatro.sdk.db.realm.model.contest.FreeVoteConfig;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;
import com.belsatro.sdk.db.realm.model.contest.MySubRatingVote;
import com.belsatro.sdk.db.realm.model.contest.MyVotes;
import com.belsatro.sdk.db.realm.model.contest.RenewFreeVote;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.log.BelsatroLogService;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.request.vote.PerformBackendRating;
import com.belsatro.sdk.service.web.request.vote.PerformBackendVote;
import com.belsatro.sdk.service.web.request.vote.PerformPSFVote;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose maps are touched from asynchronous transactions and from the Handler's looper
 * thread, so each collection is guarded by synchronizing on that collection itself.
 */
public class BelsatroVoteService extends BelsatroLogService{
    
    /**
     * Debounce delay in milliseconds for postDelayed; each new vote for a participant restarts
     * this wait, so a burst of clicks leads to one request.
     */
    private static final int VOTE_DELAY = 500;
    
    /**
     * Set once by init and never cleared; getInstance throws until then.
     */
    private static BelsatroVoteService instance = null;
    
    /**
     * Called when a vote or rating is tried while logged out, or while anonymous in a contest that
     * forbids anonymous voting; when null, such attempts are dropped and the error listener is not
     * told either.
     */
    private UnAuthorizedVoteListener unAuthorizedVoteListener = null;
    
    /**
     * Accumulated vote changes not yet sent, keyed by participant key; ScheduledVote.run removes
     * the entry when it sends it.
     */
    private final Map<String, PendingVote> pendingVoteMap = new HashMap<>();
    /**
     * Participant keys whose request is in flight, from ScheduledVote.run until the request's
     * onAfterRequest.
     */
    private final Set<String> pendingResultSet = new HashSet<>();
    /**
     * Participant keys whose send is waiting on voteHandler; the runnable removes its own entry
     * when it starts.
     */
    private final Map<String, ScheduledVote> scheduledVoteRequests = new HashMap<>();
    /**
     * Listener sets keyed by participant key, contest key or contest id, all sharing one map.
     */
    private final Map<String, Set<VoteListener>> voteListenerMap = new HashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that calls init, so init must run
     * on a thread with a Looper, and every delayed send runs on that thread.
     */
    private final Handler voteHandler = new Handler();
    
    /**
     * Only init creates the instance.
     */
    private BelsatroVoteService(){
        super();
    }
    
    public static void animateVotes(View voteTextView, Boolean tryNeverShowAgain){
        // Skips while an animation is running, so repeated calls neither restart nor stack
        // animations.
        if (BelsatroUtil.view().isAnimating(voteTextView)) return;
        final ObjectAnimator voteAnim;
        // A view that is not VISIBLE gets a pop-in: it grows from 20% to 130% and settles at 100%
        // while alpha goes from 0.2 to 1, over 400 ms. Visibility itself is not changed here.
        if(voteTextView.getVisibility() != View.VISIBLE){
            voteAnim = ObjectAnimator.ofPropertyValuesHolder(
                    voteTextView,
                    PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.3f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.3f, 1f),
                    PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f)
            );
            voteAnim.setDuration(400);
            voteAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            voteAnim.start();
        }else {
            // A null flag counts as false; true suppresses the bounce on an already visible view.
            if(tryNeverShowAgain!=null && tryNeverShowAgain){
                return;
            }
            // Bounce on a visible view: 100% to 130% and back over 264 ms, alpha unchanged.
            voteAnim = ObjectAnimator.ofPropertyValuesHolder(
                    voteTextView,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)
            );
            voteAnim.setDuration(264);
            voteAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            voteAnim.start();
        }
    }
    
    /**
     * True when either check passes; the star check needs a participant, the free check does not.
     */
    public static boolean canGiveAnyVote(BelsatroContestData contest, BelsatroContestParticipant participant){
        return canGiveFreeVote(contest, participant) || canGiveStarVote(contest, participant);
    }
    
    /**
     * Runs the three-argument check inside its own Realm read; a null result from that read counts
     * as false.
     */
    public static boolean canGiveFreeVote(BelsatroContestData contest, BelsatroContestParticipant participant) {
        boolean canGive = false;

        Boolean result = BelsatroRealmHelper.read(realm -> canGiveFreeVote(contest, participant, realm)).getData();
        if(result != null) canGive = result;

        return canGive;
    }

    /**
     * Two rule sets: a contest with a free-vote config and renewal enabled is judged by renewal
     * timing, all others by counters against caps, where -1 means no cap. Example: contest cap 5
     * with 5 free votes used gives false; contest cap -1, participant cap 2 and 1 used gives true.
     */
    public static boolean canGiveFreeVote(BelsatroContestData contest, BelsatroContestParticipant participant, Realm realm){
        if(contest == null || !contest.isRunning()) return false;

        MyVotes contestVotes = contest.getMy_votes();
        // Missing MyVotes counts as zero votes used, both for the contest and for the participant.
        int currentFreeVotes = contestVotes != null ? contestVotes.getFree_count() : 0;

        MyVotes participantVotes;
        int currentParticipantVotes = 0;
        if(participant != null) {
            participantVotes = participant.getMy_votes();
            if(participantVotes != null) currentParticipantVotes = participantVotes.getFree_count();
        }

        boolean canGive = false;

        if(contest.getFree_vote_config() != null && contest.isRenewEnabled()) {
                canGive = canGiveRenewedFreeVote(realm, contest, participant);
        }else {
            if (contest.getMaxFreeVotesInContest() == -1 || currentFreeVotes < contest.getMaxFreeVotesInContest()) {
                // A null participant skips the per-participant cap, so the answer then reflects
                // only the contest-wide cap.
                if (participant == null || contest.getMaxFreeVotesPerParticipant() == -1 ||
                        currentParticipantVotes < contest.getMaxFreeVotesPerParticipant()) {
                    canGive = true;
                }
            }
        }

        return canGive;
    }
    
    /**
     * Both config objects must exist. A cooldown greater than zero selects the rolling cooldown
     * rule, otherwise the day-interval rule; both helpers reload the contest by its key from the
     * given Realm.
     */
    private static boolean canGiveRenewedFreeVote(Realm realm, BelsatroContestData contest, BelsatroContestParticipant participant){
        if (contest == null || !contest.isRunning()){
            return false;
        }
        FreeVoteConfig freeVoteConfig = contest.getFree_vote_config();
        RenewFreeVote renewFreeVote = contest.getRenew_free_vote();

        if (freeVoteConfig == null || renewFreeVote == null) {
            return false;
        }

        int renewCooldownTime = renewFreeVote.getCooldown();
        if (renewCooldownTime > 0){
            return canGiveVoteCooldown(realm,
                    contest.getContest_key(),
                    participant != null ? participant.getParticipant_key() : null);
        } else {
            return canGiveVoteDayInterval(realm,
                    contest.getContest_key(),
                    participant != null ? participant.getParticipant_key() : null);
        }
    }
    
    /**
     * Needs a participant. Compares the user's star votes in the whole contest and for this
     * participant against their caps, -1 meaning unlimited. Example: contest cap 10 with 10 used
     * gives false even if the participant cap is not reached yet.
     */
    public static boolean canGiveStarVote(BelsatroContestData contest, BelsatroContestParticipant participant) {
        if (contest == null || participant == null || !contest.isRunning()) {
            return false;
        }

        MyVotes contestVotes = contest.getMy_votes();
        // Missing MyVotes counts as no star votes given.
        int totalVotesMyInContest = contestVotes != null ? contestVotes.getStar_count() : 0;

        MyVotes participantVotes = participant.getMy_votes();
        int totalVotesMyForParticipant = participantVotes != null ? participantVotes.getStar_count() : 0;

        if (contest.getMaxStarVotesInContest() != -1) {
            if (totalVotesMyInContest >= contest.getMaxStarVotesInContest()) {
                return false;
            }
        }
        if (contest.getMaxStarVotesPerParticipant() != -1) {
            if (totalVotesMyForParticipant >= contest.getMaxStarVotesPerParticipant()) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * With a positive contest-wide free cap, a vote is allowed only if no renew-relevant vote
     * exists contest-wide in the current cooldown window and the participant's renew-relevant
     * votes are under the per-participant cap. Otherwise a resolvable participant is required, and
     * the vote is allowed if the per-participant cap is -1, the participant has no MyVotes, its
     * free count is under the cap, or it has no renew-relevant vote yet.
     */
    private static boolean canGiveVoteCooldown(Realm realm, String contestKey, String participantKey) {
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);

        if (contest == null || contest.getFree_vote_config() == null || contest.getRenew_free_vote() == null) {
            return false;
        }

        BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);
        // An unknown participant key counts as zero renew-relevant votes.
        int givenParticipantRenewVotes;
        if(participant != null) {
            RealmResults<GivenVote> givenContestCooldownVotes = GivenVote.getRenewRelevantVotesParticipantCooldown(realm, contest, participant);
            givenParticipantRenewVotes = givenContestCooldownVotes.size();
        } else {
            givenParticipantRenewVotes = 0;
        }

        // The contest cap's size is not compared, only whether a relevant vote exists. Example:
        // cap 3 with one vote already in the window gives false although only one of three is
        // used.
        if (contest.getMaxFreeVotesInContest() > 0) {
            if(GivenVote.getRenewRelevantVotesContestByCooldown(realm, contest).size() < 1 &&
                    (contest.getMaxFreeVotesPerParticipant() == -1 || givenParticipantRenewVotes < contest.getMaxFreeVotesPerParticipant())){
                return true;
            }
        } else {
            if(participant != null) {
                MyVotes participantVotes = participant.getMy_votes();
                return (contest.getMaxFreeVotesPerParticipant() == -1 || participantVotes == null ||
                        (participantVotes.getFree_count() < contest.getMaxFreeVotesPerParticipant() ||
                                givenParticipantRenewVotes < 1));
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Same structure as the cooldown rule but counting votes since the current day-interval reset;
     * without a positive days_between and a reset time it returns false. Unlike the cooldown rule,
     * a participant without MyVotes is not allowed by that alone: the cap must be -1 or it must
     * have no relevant vote.
     */
    private static boolean canGiveVoteDayInterval(Realm realm, String contestKey, String participantKey){
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
        if(contest == null || contest.getRenew_free_vote() == null){
            return false;
        }

        RenewFreeVote renewFreeVote = contest.getRenew_free_vote();
        int renewDaysBetween = renewFreeVote.getDays_between();
        Date renewResetTime = renewFreeVote.getTime();

        if (renewDaysBetween > 0 && renewResetTime != null){
            // Contest-wide count of renew-relevant votes in the current interval; any such vote
            // blocks when the contest cap is positive.
            int givenVotes = GivenVote.getRenewRelevantVotesContestByDayInterval(realm, contest).size();
            BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);
            
            int givenParticipantVotes;
            if(participant != null) {
                RealmResults<GivenVote> givenParticipantVoteList = GivenVote.getRenewRelevantVotesParticipantDayInterval(realm, contest, participant);
                givenParticipantVotes = givenParticipantVoteList.size();
            } else {
                givenParticipantVotes = 0;
            }

            if(contest.getMaxFreeVotesInContest() > 0) {
                if (givenVotes < 1 && (contest.getMaxFreeVotesPerParticipant() == -1 || givenParticipantVotes < contest.getMaxFreeVotesPerParticipant())) {
                    return true;
                }
            } else {
                if(participant != null) {
                    MyVotes participantVotes = participant.getMy_votes();
                    return (contest.getMaxFreeVotesPerParticipant() == -1 ||
                            (participantVotes != null && participantVotes.getFree_count() < contest.getMaxFreeVotesPerParticipant()) ||
                            givenParticipantVotes < 1);
                } else {
                    return false;
                }
            }
        }

        return false;
    }
    
    /**
     * Returns the epoch-millisecond time at which the next renewed free vote becomes available, or
     * -1 when renewal is not configured, no relevant vote exists to time from, or neither timing
     * mode is set.
     */
    public static long getCooldownEndTime(Realm realm, String contestKey, String participantKey){
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
        if(contest == null || contest.getFree_vote_config() == null || contest.getRenew_free_vote() == null){
            return -1L;
        }

        int cooldown = contest.getRenew_free_vote().getCooldown();
        int daysBetween = contest.getRenew_free_vote().getDays_between();
        Date time = contest.getRenew_free_vote().getTime();
        // A positive cooldown with no relevant vote returns -1 and does not fall through to the
        // day rule.
        if(cooldown > 0){
            GivenVote givenVote = null;
            // The vote list used mirrors canGiveVoteCooldown: contest-wide when the contest cap is
            // positive, otherwise the participant's own, which needs a non-empty key that
            // resolves.
            if(contest.getMaxFreeVotesInContest() > 0){
                RealmResults<GivenVote> givenVotes = GivenVote.getRenewRelevantVotesContestByCooldown(realm, contest);
                if(!givenVotes.isEmpty()){
                    givenVote = givenVotes.last();
                }
            }else {
                if(!TextUtils.isEmpty(participantKey)){
                    BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);
                    if(participant != null) {
                        RealmResults<GivenVote> givenVotes = GivenVote.getRenewRelevantVotesParticipantCooldown(realm, contest, participant);
                        if(!givenVotes.isEmpty()){
                            givenVote = givenVotes.last();
                        }
                    }
                }
            }
            if(givenVote != null){
                Date voteTime = givenVote.getTimestamp();
                // The cooldown is added as milliseconds to the vote's timestamp. Example: vote at
                // T and cooldown 60000 give T + 60000.
                Date newTime = new Date(voteTime.getTime() + cooldown);
                return newTime.getTime();
            }
        }else if (daysBetween > 0 && time != null){
            // End of the current interval is the last reset plus days_between whole days. Example:
            // days_between 2 adds 172800000 ms to the last reset time.
            Date renewResetTime = RenewFreeVote.getLastRenewResetTime(daysBetween, time);
            long resetMilli = TimeUnit.DAYS.toMillis(daysBetween);
            return renewResetTime.getTime() + resetMilli;
        }
        
        return -1L;
    }
    
    public static BelsatroVoteService getInstance(){
        // Throws until init has run, so static helpers are the only members usable before then.
        if(instance == null) throw new IllegalStateException("VoteService not initialized");
        return instance;
    }
    
    public static void init(){
        // A second call throws; see voteHandler for the thread this must run on.
        if(instance != null) throw new IllegalStateException("VoteService already initialized");
        instance = new BelsatroVoteService();
    }
    
    /**
     * Notifies contest and participant listeners without an extra one-off listener.
     */
    private void internalNotifyOnVoteChange(String contestKey, String participantKey){
        internalNotifyOnVoteChange(contestKey, participantKey, null);
    }

    /**
     * Runs the whole vote decision inside one asynchronous write transaction, so the checks and
     * the local count update see the same data. unVote selects a free change of -1 instead of +1.
     * openShopAllowed lets an out-of-free-votes error, or a vote that used the last free vote,
     * open the shop, except for contests without a shop key or with skin type 1vs1.
     */
    private void internalOnVoteClick(final String contestKey,
                                     final String participantKey,
                                     final VoteListener listener,
                                     final VoteErrorListener errorListener,
                                     final boolean unVote,
                                     final boolean openShopAllowed){
        BelsatroRealmHelper.transaction(
                realm -> {
                    BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);
                    BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
                    
                    if(participant != null && contest != null) {
                        ContestConfig contestConfig = contest.getContest_config();
                        // Unauthorised means not logged in, or anonymous in a contest whose config
                        // forbids anonymous voting. With a listener set, the error listener gets
                        // null JSON before the unauthorised callback; without one the attempt ends
                        // silently.
                        if (!BelsatroSDK.isLoggedIn() || (contestConfig != null && !contestConfig.isAnonymous_voting() &&
                                BelsatroSettings.user().isAnonymous())){
                            if (unAuthorizedVoteListener != null) {
                                detachNotifyOnVoteError(realm,
                                        contest,
                                        participant,
                                        errorListener,
                                        null);
                                unAuthorizedVoteListener.onUnAuthorizedVote(contest.getContest_key());
                            }
                            return;
                        }

                        d("onVote[%s]: %s", participant.getTitle(), unVote);

                        // Ended contests report code 452 with the contest-ended text and an empty
                        // description.
                        if (!contest.isRunning()) {
                            detachNotifyOnVoteError(realm,
                                    contest,
                                    participant,
                                    errorListener,
                                    makeErrorJson(452,
                                            BelsatroSettings.getString(R.string.belsatro_contest_has_ended),
                                            ""));
                            return;
                        }

                        // Asks whether a free vote may be added (vote) or removed (unvote); null
                        // means go ahead.
                        JSONObject errorJson = isFreeVoteOk(realm, contest, participant, !unVote);
                        if(errorJson != null){
                            // An error object without error_code comes from an unvote with no free
                            // votes on the participant; that attempt ends without notifying
                            // anyone.
                            if(errorJson.has("error_code")){
                                w("Voting FREE not ok: %s", errorJson.toString());
                                detachNotifyOnVoteError(realm,
                                        contest,
                                        participant,
                                        errorListener,
                                        errorJson);
                                // Only code 449, which isFreeVoteOk returns when star votes are
                                // allowed, can open the shop from the error path.
                                if(openShopAllowed &&
                                        (449 == errorJson.optInt("error_code"))){
                                    if(!TextUtils.isEmpty(contest.getShop_key())) {
                                        if(!"1vs1".equals(contest.getSkin_type())){
                                            openShop(contest, participant);
                                        }
                                    }
                                }
                            }

                            return;
                        }

                        // The star change is 0: this path only moves free votes.
                        internalPerformVoteTransaction(realm,
                                contest,
                                participant,
                                unVote ? -1 : 1,
                                0,
                                listener,
                                false);
                        
                        // Runs after the counters were updated in this same transaction, so
                        // canGiveFreeVote already sees the vote just given; the shop opens when
                        // that vote used the last free vote but star votes remain.
                        if(openShopAllowed) {
                            if (!unVote) {
                                if(!TextUtils.isEmpty(contest.getShop_key())){
                                    if(!canGiveFreeVote(contest, participant, realm) &&
                                            canGiveStarVote(contest, participant)) {
                                        if(!"1vs1".equals(contest.getSkin_type())){
                                            openShop(contest, participant);
                                        }
                                    }
                                    
                                }
                            }
                        }
                    } else {
                        // Each missing lookup is logged on its own; both may be missing at once.
                        if(contest == null){
                            w("Contest[%s] data is null", contestKey);
                        }
                        if(participant == null){
                            w("Contest[%s] participant is null", contestKey);
                        }
                        detachNotifyOnVoteError(realm, contest, participant, errorListener,
                                makeErrorJson(452,
                                        BelsatroSettings.getString(R.string.belsatro_contest_has_ended),""));
                    }
                }
        ).runTransactionAsync();
    }
    
    /**
     * Must run inside a write transaction on realm. Applies the change to the stored counts at
     * once, before any server reply, saves one GivenVote row per added vote, merges the change
     * into the participant's pending vote, notifies listeners, and unless skipVoteSending
     * schedules the debounced send whose failure deletes the rows saved here.
     */
    private void internalPerformVoteTransaction(Realm realm, BelsatroContestData contest,
                                                BelsatroContestParticipant participant,
                                                int overrideFreeVoteChange, int overrideStarVoteChange,
                                                VoteListener listener, boolean skipVoteSending){
        // Rows are saved only for a positive total change; an unvote saves none.
        List<String> givenVotes = saveGivenVote(realm, participant, overrideFreeVoteChange, overrideStarVoteChange);
        
        String contestKey = contest.getContest_key();
        String participantKey = participant.getParticipant_key();
        int totalVoteChange = overrideFreeVoteChange + overrideStarVoteChange;
        
        // UPDATE PARTICIPANT DATA
        long totalPartVotes = participant.getVote_count();
        // Counts are clamped at zero. Example: vote_count 0 and an unvote leave 0, not -1.
        participant.setVote_count(Math.max(totalPartVotes + totalVoteChange, 0));

        int currentFreeVotes = participant.getMy_free_vote_count();
        int currentStarVotes = participant.getMy_star_vote_count();
        currentFreeVotes = Math.max(currentFreeVotes + overrideFreeVoteChange, 0);
        currentStarVotes = Math.max(currentStarVotes + overrideStarVoteChange, 0);

        MyVotes participantVotes = participant.getMy_votes();
        // A participant without MyVotes gets a new Realm object before it is filled.
        if (participantVotes == null) {
            participantVotes = realm.createObject(MyVotes.class);
        }
        participantVotes.setFree_count(Math.max(0, currentFreeVotes));
        participantVotes.setStar_count(Math.max(0, currentStarVotes));
        // Total is rebuilt from the clamped free and star counts rather than adjusted by the
        // change.
        participantVotes.setTotal_count(Math.max(0, currentFreeVotes + currentStarVotes));

        participant.setMy_votes(participantVotes);
        realm.copyToRealmOrUpdate(participant);

        // UPDATE CONTEST DATA
        long totalContestVotes = contest.getTotal_vote_count();
        contest.setTotal_vote_count(Math.max(totalContestVotes + totalVoteChange, 0));

        MyVotes contestVotes = contest.getMy_votes();
        if (contestVotes == null) {
            contestVotes = realm.createObject(MyVotes.class);
        }
        // A contest-level own total under 1 before this change means the user had not voted in
        // this contest yet, so the unique voter count rises. Example: total 0 and a +1 vote raise
        // unique voters by one and set the total to 1.
        if(contestVotes.getTotal_count() < 1){
            contest.setUnique_voter_count(contest.getUnique_voter_count() + 1);
        }
        contestVotes.setFree_count(Math.max(0, contestVotes.getFree_count() + overrideFreeVoteChange));
        contestVotes.setStar_count(Math.max(0, contestVotes.getStar_count() + overrideStarVoteChange));
        contestVotes.setTotal_count(Math.max(0, contestVotes.getFree_count() + contestVotes.getStar_count()));
        contest.setMy_votes(contestVotes);
        
        // Stamps the current time on the contest record together with the count changes.
        contest.setInternalActiveDataUpdateTime(new Date());
        
        realm.copyToRealmOrUpdate(contest);
        
        // PREPARE PENDING VOTE
        synchronized (pendingVoteMap) {
            // An existing pending entry keeps its UUID and adds the new change, so several clicks
            // inside the debounce window go out as one request with one id. Example: +1, +1 and -1
            // within 500 ms send a free change of +1.
            PendingVote pendingVote = pendingVoteMap.get(participantKey);

            if (pendingVote == null) {
                String uuid = UUID.randomUUID().toString();
                pendingVote = new PendingVote(uuid, contestKey, participantKey);
            }

            pendingVote.freeVoteChange(overrideFreeVoteChange);
            pendingVote.starVoteChange(overrideStarVoteChange);

            // The routing target comes from the contest custom data key priority, defaulting to
            // backend; without custom data it stays as PendingVote set it.
            JSONObject customDataJson = contest.getCustom_data();
            if (customDataJson != null) {
                String voteTarget = customDataJson.optString("priority", "backend");
                pendingVote.setPriority(voteTarget);
            }
            
            
            // Re-put under the same key is harmless for an existing entry and stores a new one.
            pendingVoteMap.put(participantKey, pendingVote);
        }
        d("onVote[%s] free[%d] star[%d]", participantKey, overrideFreeVoteChange, overrideStarVoteChange);
        // Listeners get detached copies and the sum of the free and star changes.
        detachNotifyOnVoteChange(realm, contest, participant, listener, overrideFreeVoteChange, overrideStarVoteChange);
        
        // SEND VOTE TO BACKEND IF NESSECARY
        if(!skipVoteSending) scheduleVoteSending(participantKey, () -> {
            BelsatroRealmHelper.transaction(votesRealm -> {
                GivenVote.removeGivenVotes(votesRealm, givenVotes);
            }).runTransactionAsync();
        });
    }

    /**
     * Returns null when the action may proceed, an error JSON from makeErrorJson when adding is
     * blocked, and an empty JSON without error_code when removing is blocked. Adding is blocked
     * with 449 (buy more) when star votes are allowed, otherwise with 450 (unvote).
     */
    private JSONObject isFreeVoteOk(Realm realm, BelsatroContestData contest, BelsatroContestParticipant participant, boolean vote) {
        JSONObject errorJson = null;

        if (vote) {
            if (!canGiveFreeVote(contest, participant, realm)) {
                d("Not enough free votes to vote[%d]", 1);
                if (contest.isStarVoteAllowed()) {
                    errorJson = makeErrorJson(449,
                            BelsatroSettings.getString(R.string.belsatro_free_votes),
                            BelsatroSettings.getString(R.string.belsatro_buy_more));
                } else if (contest.isRemoveVoteAllowed()) {
                    errorJson = makeErrorJson(450,
                            BelsatroSettings.getString(R.string.belsatro_free_votes),
                            BelsatroSettings.getString(R.string.belsatro_unvote));
                } else {
                    errorJson = makeErrorJson(450,
                            BelsatroSettings.getString(R.string.belsatro_free_votes),
                            BelsatroSettings.getString(R.string.belsatro_unvote));
                }
            }
        } else {
            // When unvoting access the participant votes instead
            int freeVoteCountMy = 0;
            // For removal only the participant's own free count matters; 0 or missing MyVotes
            // blocks it.
            MyVotes myVotes = participant.getMy_votes();
            if (myVotes != null) {
                freeVoteCountMy = myVotes.getFree_count();
            }
            if (freeVoteCountMy < 1) {
                d("Not enough free votes on participant to remove");
                errorJson = new JSONObject();
            }
        }
        return errorJson;
    }

    /**
     * Callers read error_code and the listeners receive title and description; a JSONException is
     * only logged and the partly filled object is returned.
     */
    private JSONObject makeErrorJson(int code, String error, String description){
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            json.put("title", error);
            json.put("description", description);
        } catch (JSONException e) {
            w("Error creating Error JSON");
        }
        return json;
    }
    
    /**
     * Opens shop content for the contest's shop key with contest and participant keys attached;
     * callers check the shop key and skin type first.
     */
    private void openShop(BelsatroContestData contestData, BelsatroContestParticipant participant) {
        new OnBelsatroContentClick()
                .setTarget("shop")
                .setShopKey(contestData.getShop_key())
                .setContestKey(contestData.getContest_key())
                .setParticipantKey(participant.getParticipant_key())
                .openContent();
    }
    
    /**
     * Writes one GivenVote row per unit of the summed change, each with a fresh UUID, the
     * participant's contest and participant keys and the current time, and returns the ids so a
     * failed send can delete them. A zero or negative sum writes nothing.
     */
    private List<String> saveGivenVote(Realm realm, BelsatroContestParticipant participant, int overrideFreeVoteChange, int overrideStarVoteChange) {
        List<String> voteIds = new ArrayList<>();
        // free votes are saved first (type 0), star votes after them (type 1)
        int voteType = 0;
        for (int i = 0; i < overrideFreeVoteChange + overrideStarVoteChange; i++){
            // Example: free 2 and star 1 loop over i = 0, 1, 2; i 0 and 1 are free votes (type 0),
            // i 2 reaches the free count and becomes a star vote (type 1).
            if (i >= overrideFreeVoteChange){
                voteType = 1;
            }
            GivenVote givenVote = new GivenVote();
            String voteId = UUID.randomUUID().toString();
            voteIds.add(voteId);
            givenVote.setVoteId(voteId);
            givenVote.setType(voteType);
            givenVote.setParticipantKey(participant.getParticipant_key());
            givenVote.setContestKey(participant.getContest_key());
            givenVote.setTimestamp(new Date());
            realm.copyToRealmOrUpdate(givenVote);
        }
        return voteIds;
    }
    
    /**
     * Debounces per participant: a waiting runnable is removed and posted again, so the send
     * happens VOTE_DELAY after the last vote. An existing ScheduledVote is reused and keeps the
     * failure callback it was created with; a new one is made only after the previous one has
     * started running.
     */
    private void scheduleVoteSending(String participantKey, Runnable onVoteFail){
        synchronized (scheduledVoteRequests) {
            ScheduledVote scheduledVote = scheduledVoteRequests.get(participantKey);
            if (scheduledVote == null) {
                scheduledVote = new ScheduledVote(participantKey, onVoteFail);
            }
            voteHandler.removeCallbacks(scheduledVote);
            voteHandler.postDelayed(scheduledVote, VOTE_DELAY);
            scheduledVoteRequests.put(participantKey, scheduledVote);
        }
    }
    
    /**
     * Gathers data on the calling thread and only touches views on the UI thread.
     */
    public static void setupVoteButton(View clickView,
                                       ImageView votingImageView,
                                       TextView votesTextView,
                                       BelsatroContestData contest,
                                       BelsatroContestParticipant participant){
        // Without an image, contest or participant nothing is changed; votesTextView and clickView
        // are not checked for null.
        if(votingImageView == null || contest == null || participant == null) return;
        
        // A contest that is not running hides the click view but keeps its layout space.
        if(!contest.isRunning()) {
            BelsatroWorkService.runOnUiThread(() -> {
                clickView.setVisibility(View.INVISIBLE);
            });
            return;
        }
        
        // A logged-out user, or an anonymous user in a contest forbidding anonymous voting, leaves
        // the views as they are.
        if(!BelsatroSettings.user().isLoggedIn()){
            return;
        }
        
        if(BelsatroSettings.user().isAnonymous() && contest.getContest_config() != null
                && !contest.getContest_config().isAnonymous_voting()){
            return;
        }

        // Missing MyVotes counts as no votes given.
        int freeVoteCountMy = 0;
        int starVoteCountMy = 0;
        MyVotes myVotes = participant.getMy_votes();
        if (myVotes != null) {
            freeVoteCountMy = myVotes.getFree_count();
            starVoteCountMy = myVotes.getStar_count();
        }
        
        // Copies for the UI lambda, which needs effectively final locals.
        int finalFreeVoteCountMy = freeVoteCountMy;
        int finalStarVoteCount = starVoteCountMy;
        // The two-argument canGiveFreeVote opens its own Realm read for this.
        boolean canGiveFreeVote = BelsatroVoteService.canGiveFreeVote(contest, participant);
        boolean canGiveStarVote = BelsatroVoteService.canGiveStarVote(contest, participant);
        int maxFreeVotesInContest = contest.getMaxFreeVotesInContest();
        int maxStarVotesInContest = contest.getMaxStarVotesInContest();
        int maxFreeVotesPerParticipant = contest.getMaxFreeVotesPerParticipant();
        int maxStarVotesPerParticipant = contest.getMaxStarVotesPerParticipant();
        // Remaining votes use the contest-wide cap when positive, minus the votes used in the
        // contest, else the per-participant cap minus this participant's votes. Example: contest
        // cap -1, participant cap 3 and 1 free vote given give freeLeft 2. With both caps negative
        // the value is unused and the infinity symbol is shown.
        int freeLeft = maxFreeVotesInContest > 0 ? maxFreeVotesInContest - contest.getMyUsedFreeVoteCount() : maxFreeVotesPerParticipant - finalFreeVoteCountMy;
        int starLeft = maxStarVotesInContest > 0 ? maxStarVotesInContest - contest.getMyUsedStarVoteCount() : maxStarVotesPerParticipant - finalStarVoteCount;
        BelsatroWorkService.runOnUiThread(() -> {
            votingImageView.setEnabled(true);
            // Free votes available: count or infinity, primary-dark tint, raised by margin_half
            // and fully opaque. The count is left blank when nothing is left or the
            // per-participant cap is 1.
            if (canGiveFreeVote) {
                votesTextView.setVisibility(View.VISIBLE);
                if (maxFreeVotesPerParticipant < 0 && maxFreeVotesInContest < 0) {
                    votesTextView.setText(R.string.belsatro_infinity_symbol);
                } else if (freeLeft > 0 && maxFreeVotesPerParticipant != 1) {
                    BelsatroUtil.text(votesTextView).formatNumber(freeLeft);
                } else {
                    votesTextView.setText(null);
                }
                BelsatroUtil.image(votingImageView)
                        .changeIconTint(ContextCompat.getColor(votingImageView.getContext(), R.color.belsatro_primary_dark));
                BelsatroUtil.view(clickView)
                        .changeViewElevation(clickView.getResources().getDimensionPixelSize(R.dimen.margin_half))
                        .changeViewAlpha(1f);
            } else if(canGiveStarVote){
                // Only star votes available: same layout with the gold tint and star counts.
                votesTextView.setVisibility(View.VISIBLE);
                if (maxStarVotesPerParticipant < 0 && maxStarVotesInContest < 0) {
                    votesTextView.setText(R.string.belsatro_infinity_symbol);
                } else if (starLeft > 0 && maxStarVotesPerParticipant != 1) {
                    BelsatroUtil.text(votesTextView).formatNumber(starLeft);
                } else {
                    votesTextView.setText(null);
                }
                BelsatroUtil.image(votingImageView)
                        .changeIconTint(ContextCompat.getColor(votingImageView.getContext(), R.color.belsatro_gold));
                BelsatroUtil.view(clickView)
                        .changeViewElevation(clickView.getResources().getDimensionPixelSize(R.dimen.margin_half))
                        .changeViewAlpha(1f);
            }else{
                // No vote possible: a gold tint still shows that star votes were given, the count
                // is hidden, the click view becomes transparent at margin_one elevation and the
                // image is disabled.
                if(finalStarVoteCount > 0){
                    BelsatroUtil.image(votingImageView)
                            .changeIconTint(ContextCompat.getColor(votingImageView.getContext(), R.color.belsatro_gold));
                }else {
                    BelsatroUtil.image(votingImageView)
                            .changeIconTint(ContextCompat.getColor(votingImageView.getContext(), R.color.belsatro_primary_dark));
                }
                votesTextView.setVisibility(View.GONE);
                BelsatroUtil.view(clickView)
                        .changeViewElevation(clickView.getResources().getDimensionPixelSize(R.dimen.margin_one))
                        .changeViewAlpha(0f);
                votingImageView.setEnabled(false);
            }
        });
    }

    public static void setupVoteIcon(ImageView image, BelsatroContestParticipant participant){
        // Passes -1 as the not-voted color and primary dark as the voted color.
        setupVoteIcon(image, participant, -1, ContextCompat.getColor(image.getContext(), R.color.belsatro_primary_dark));
    }

    /**
     * Registers a contest-wide listener, the same as addVoteListener with no participant key.
     */
    @SuppressWarnings("unused")
    public void addContestListener(String contestKey, VoteListener voteListener) {
        addVoteListener(contestKey, null, voteListener);
    }

    /**
     * Registers under the participant key when one is given, otherwise under the contest key, so
     * one call never places a listener under both. A second add of an equal listener is ignored by
     * the set.
     */
    public void addVoteListener(String contestKey, String participantKey, VoteListener voteListener){
        if(participantKey != null) {
            contestKey = participantKey;
        }
        
        synchronized (voteListenerMap) {
            Set<VoteListener> listeners = voteListenerMap.get(contestKey);
            if(listeners == null) listeners = new HashSet<>();
            listeners.add(voteListener);
            voteListenerMap.put(contestKey, listeners);
        }
    }

    /**
     * Applies a star-vote change to the local counts only: skipVoteSending is true and no listener
     * is passed, so no send is scheduled and the saved GivenVote rows stay. A negative change
     * saves no rows.
     */
    public void deviceStarVoteChange(String contestKey, String participantKey, int change) {
        BelsatroRealmHelper.transaction(
                realm -> {
                    BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);
                    BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);

                    if (participant != null && contest != null) {
                        d("onStarVoteChange[%s]: %s", participant.getTitle(), false);

                        internalPerformVoteTransaction(realm,
                                contest,
                                participant,
                                0,
                                change,
                                null,
                                true);
                    } else {
                        if(contest == null){
                            w("Contest[%s] data is null", contestKey);
                        }
                        if(participant == null){
                            w("Contest[%s] participant is null", contestKey);
                        }
                        detachNotifyOnVoteError(realm, contest, participant, null,
                                makeErrorJson(452,
                                        BelsatroSettings.getString(R.string.belsatro_contest_has_ended),""));
                    }
                }
        ).runTransactionAsync();
    }

    /**
     * True while a send waits in the debounce window; with afterScheduled false also while that
     * participant's request is in flight.
     */
    public boolean hasPendingVotes(String participantKey, boolean afterScheduled){
        boolean hasPendingVotes;
        synchronized (scheduledVoteRequests) {
            hasPendingVotes = scheduledVoteRequests.containsKey(participantKey);
        }
        if(!afterScheduled && !hasPendingVotes){
            synchronized (pendingResultSet){
                hasPendingVotes = pendingResultSet.contains(participantKey);
            }
        }
        return hasPendingVotes;
    }

    /**
     * Notifies contest listeners only, with a change of 0.
     */
    @SuppressWarnings("unused")
    public void notifyContestUpdate(String contestKey) {
        internalNotifyOnVoteChange(contestKey, null);
    }

    /**
     * Reports a failure to registered callers without an explicit error listener.
     */
    public void notifyVoteFail(String participantKey, JSONObject errorJson) {
        notifyVoteFail(participantKey, errorJson, null);
    }

    /**
     * Removes a listener registered with addContestListener.
     */
    @SuppressWarnings("unused")
    public void removeContestListener(String contestKey, VoteListener voteListener) {
        removeListener(contestKey, null, voteListener);
    }

    /**
     * Must be called with the same key choice as the add; an emptied set stays in the map.
     */
    public void removeListener(String contestKey, String participantKey, VoteListener voteListener){
        if(participantKey != null) {
            contestKey = participantKey;
        }
        
        synchronized (voteListenerMap) {
            Set<VoteListener> listeners = voteListenerMap.get(contestKey);
            if(listeners != null && listeners.remove(voteListener)){
                voteListenerMap.put(contestKey, listeners);
            }
        }
    }

    /**
     * Stores the user's rating locally right away, then sends it; the backend result either
     * notifies again or resets part of the local data. At least a rating or a non-empty subRatings
     * map is required.
     */
    @SuppressWarnings("unused")
    public void setRating(String contestKey,
                          String participantKey,
                          Integer rating,
                          Map<String, Integer> subRatings,
                          VoteListener voteListener,
                          VoteErrorListener errorListener){
        if(rating == null) {
            if(subRatings == null || subRatings.isEmpty()) {
                d("No rating or subRating given");
                return;
            }
        }

        BelsatroRealmHelper.transaction(realm -> {
            BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
            // An unknown contest ends silently, before the auth check.
            if(contest == null) return;

            BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);

            ContestConfig contestConfig = contest.getContest_config();
            if (!BelsatroSDK.isLoggedIn() || (contestConfig != null && !contestConfig.isAnonymous_voting() &&
                    BelsatroSettings.user().isAnonymous())){
                if(unAuthorizedVoteListener != null) {
                    detachNotifyOnVoteError(realm, contest, participant, errorListener, null);
                    unAuthorizedVoteListener.onUnAuthorizedVote(contest.getContest_key());
                }
                return;
            }

            // An unknown participant is logged and nothing is stored or sent.
            if(participant == null){
                e("Unable to set Rating for participant[%s]", participantKey);
                return;
            }

            MyVotes participantVotes = participant.getMy_votes();
            realm.copyToRealmOrUpdate(contest);
            if (participantVotes == null) {
                participantVotes = realm.createObject(MyVotes.class);
            }

            // The previous own rating is subtracted from vote_count so the new one replaces it.
            // Example: vote_count 10, old total 3 and subRatings {a: 2, b: 4} give newVote 6 and
            // vote_count 10 - 3 + 6 = 13.
            int oldVote = participantVotes.getTotal_count();
            int newVote = 0;

            // subRatings wins whenever it is non-null; an empty map together with a rating gives
            // newVote 0 locally while the rating is still sent.
            if(subRatings != null){
                RealmList<MySubRatingVote> mySubRatingVotes = new RealmList<>();
                Set<String> keys = subRatings.keySet();
                for(String key : keys) {
                    MySubRatingVote mySubRatingVote = realm.createObject(MySubRatingVote.class);
                    mySubRatingVote.setSubrating_id(key);
                    // Values must not be null, since each is unboxed to int.
                    int value = subRatings.get(key);
                    newVote += value;
                    mySubRatingVote.setValue(value);
                    mySubRatingVotes.add(realm.copyToRealm(mySubRatingVote));

                    d("subRating[%s]: %d", mySubRatingVote.getSubrating_id(), mySubRatingVote.getValue());
                }

                participantVotes.setSubratings(mySubRatingVotes);
            } else if(rating != null){
                newVote = rating;
            } else {
                w("No sub-ratings or single rating given");
                return;
            }

            participant.setVote_count(participant.getVote_count() - oldVote + newVote);
            // Free and total counts both hold the rating sum; the star count is untouched.
            participantVotes.setFree_count(newVote);
            participantVotes.setTotal_count(newVote);
            participant.setMy_votes(realm.copyToRealm(participantVotes));
            realm.copyToRealmOrUpdate(participant);

            // The raw rating and subRatings are sent as given, not newVote; success notifies again
            // with voteListener.
            BelsatroApi.getInstance().runCommand(
                    new PerformBackendRating(participant.getParticipant_key(),
                            participant.getContest_key(),
                            rating,
                            subRatings) {
                        @Override
                        public void onSuccess(int code, Response response) {
                            super.onSuccess(code, response);
                            BelsatroVoteService.this.internalNotifyOnVoteChange(contestKey, participantKey, voteListener);
                        }

                        @Override
                        public void onError(int code, Response response) {
                            super.onError(code, response);
                            // revert the locally stored rating when the backend rejects it
                            BelsatroRealmHelper.transaction(errorRealm -> {
                                BelsatroContestParticipant failedParticipant =
                                        BelsatroContestParticipant.getContestParticipant(errorRealm, participantKey);
                                if (failedParticipant == null) {
                                    e("Unable to set Rating for participant[%s]", participantKey);
                                    return;
                                }
                                MyVotes failedVotes = failedParticipant.getMy_votes();
                                // Only the free count and the sub-ratings are reset; total_count
                                // and vote_count keep the values applied locally.
                                if (failedVotes != null) {
                                    failedVotes.setFree_count(0);
                                    failedVotes.setSubratings(null);
                                    failedParticipant.setMy_votes(errorRealm.copyToRealm(failedVotes));
                                    errorRealm.copyToRealmOrUpdate(failedParticipant);
                                }
                            }).onAfterTransaction(success ->
                                    BelsatroVoteService.this.notifyVoteFail(participantKey, null, errorListener)
                            ).runTransactionAsync();
                        }
                    }
            );
        }).onSuccess(() -> {
            // Local save done: listeners see the new rating before the backend answers, without
            // voteListener.
            i("rating set!");
            internalNotifyOnVoteChange(contestKey, participantKey);
        }).onError(t -> {
            // Local save failed: reported with no error listener and no JSON.
            w(t, "Error setting Rating");
            notifyVoteFail(participantKey, null);
        }).runTransactionAsync();
    }

    /**
     * Replaces any earlier listener; null turns the unauthorised callbacks off.
     */
    public void setUnAuthorizedVoteListener(UnAuthorizedVoteListener listener){
        this.unAuthorizedVoteListener = listener;
    }

    @SuppressWarnings("unused")
    public void setUnVote(String contestKey, String participantKey) {
        // Removes one free vote with no listeners.
        setUnVote(contestKey, participantKey, null, null);
    }

    public void setVote(String contestKey, String participantKey){
        // Adds one free vote with no listeners; the shop may open.
        setVote(contestKey, participantKey, null);
    }

    /**
     * Reloads contest and participant in an async transaction and notifies with a change of 0; an
     * empty participant key notifies contest listeners and voteListener only.
     */
    private void internalNotifyOnVoteChange(final String contestKey, final String participantKey, final VoteListener voteListener) {
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);

            BelsatroContestParticipant participant = null;

            if(!TextUtils.isEmpty(participantKey)) {
                participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);
            }

            detachNotifyOnVoteChange(realm,
                    contest,
                    participant,
                    voteListener,
                    0,
                    0);
        }).runTransactionAsync();
    }

    /**
     * Copies both objects out of Realm so listeners on the UI thread get plain objects that
     * outlive this transaction. Listener sets are copied under the lock and called after it is
     * released, so callbacks never run while the map is locked.
     */
    private void detachNotifyOnVoteChange(Realm realm,
                                          BelsatroContestData contest,
                                          BelsatroContestParticipant participant,
                                          VoteListener voteListener,
                                          int freeVoteChange,
                                          int starVoteChange){
        final BelsatroContestData finalContest = contest != null ? realm.copyFromRealm(contest) : null;
        final BelsatroContestParticipant finalParticipant = participant != null ? realm.copyFromRealm(participant) : null;
        
        int totalVoteChange = freeVoteChange + starVoteChange;

        // Listeners found under both the contest id and the contest key are merged and called
        // once; one also registered under the participant key is called once per set.
        Set<VoteListener> contestListeners = new HashSet<>();
        Set<VoteListener> participantsListeners = new HashSet<>();
        synchronized (voteListenerMap) {
            if(finalParticipant != null) {
                Set<VoteListener> partListeners =
                        voteListenerMap.get(finalParticipant.getParticipant_key());
                if (partListeners != null && !partListeners.isEmpty()) {
                    participantsListeners.addAll(partListeners);
                }
            }
            
            Set<VoteListener> idListeners = voteListenerMap.get(finalContest.getId());
            if(idListeners != null && !idListeners.isEmpty()) {
                contestListeners.addAll(idListeners);
            }
            
            Set<VoteListener> contestKeyListeners = voteListenerMap.get(finalContest.getContest_key());
            if(contestKeyListeners != null && !contestKeyListeners.isEmpty()) {
                contestListeners.addAll(contestKeyListeners);
            }
        }

        for(VoteListener listener : participantsListeners) {
            BelsatroWorkService.runOnUiThread(() -> {
                listener.onVoteChange(finalContest,
                        finalParticipant,
                        totalVoteChange);
            });
        }
        for(VoteListener listener : contestListeners) {
            BelsatroWorkService.runOnUiThread(() -> {
                listener.onVoteChange(finalContest,
                        finalParticipant,
                        totalVoteChange);
            });
        }
        // The one-off listener is called in addition to the registered ones.
        if(voteListener != null) BelsatroWorkService.runOnUiThread(() -> {
            voteListener.onVoteChange(finalContest,
                    finalParticipant,
                    totalVoteChange);
        });
    }

    /**
     * Voted with any star votes gives gold, voted with only free votes gives colorVoted, not voted
     * gives colorFallback; the activated state mirrors hasVoted.
     */
    public static void setupVoteIcon(ImageView image,
                                     BelsatroContestParticipant participant,
                                     int colorFallback,
                                     int colorVoted){
        if(image == null || participant == null) return;
        boolean hasVoted = participant.hasVoted();

        int starVotesMy = 0;
        MyVotes myVotes = participant.getMy_votes();
        if (myVotes != null) {
            starVotesMy = myVotes.getStar_count();
        }

        int finalStarVotesMy = starVotesMy;
        BelsatroWorkService.runOnUiThread(() -> {
            if(hasVoted) {
                if(finalStarVotesMy > 0){
                    BelsatroUtil.image(image)
                            .changeIconTint(ContextCompat.getColor(image.getContext(), R.color.belsatro_gold));
                }else {
                    BelsatroUtil.image(image)
                            .changeIconTint(colorVoted);
                }
            } else {
                BelsatroUtil.image(image)
                        .changeIconTint(colorFallback);
            }

            image.setActivated(hasVoted);
        });
    }
    
    /**
     * Objects are copied here, so detachNotifyOnVoteError gets a null Realm and copies nothing
     * again. An unknown participant key notifies nobody.
     */
    public void notifyVoteFail(String participantKey, JSONObject errorJson, VoteErrorListener errorListener) {
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, participantKey);
            if(participant != null) {
                BelsatroContestData contest;
                participant = realm.copyFromRealm(participant);
                contest = BelsatroContestData.getContest(realm, participant.getContest_key());
                detachNotifyOnVoteError(null, contest != null ? realm.copyFromRealm(contest) : contest, participant, errorListener, errorJson);
            }
        }).runTransactionAsync();
    }

    public void setUnVote(String contestKey, String participantKey, VoteListener voteListener, VoteErrorListener errorListener) {
        // openShopAllowed is true, but both shop paths require adding a vote, so removal never
        // opens the shop.
        internalOnVoteClick(contestKey, participantKey, voteListener, errorListener, true, true);
    }

    public void setVote(String contestKey, String participantKey, VoteListener voteListener){
        // Adds one free vote without an error listener.
        setVote(contestKey, participantKey, voteListener, null);
    }
    
    public void setVote(String contestKey, String participantKey, VoteListener voteListener, VoteErrorListener errorListener){
        // Adds one free vote and allows the shop to open.
        internalOnVoteClick(contestKey, participantKey, voteListener, errorListener, false, true);
    }
    
    /**
     * The only entry point that can turn shop opening off.
     */
    public void setVote(VoteOptions options){
        internalOnVoteClick(options.getContestKey(),
                options.getParticipantKey(),
                options.getVoteListener(),
                options.getErrorListener(),
                false,
                options.isOpenShop()
        );
    }
    
    /**
     * Nothing is reported when contest or participant is null. With a Realm given, managed objects
     * are copied first, because Realm objects are confined to their thread; the listener then runs
     * on the UI thread with the error JSON, which may be null.
     */
    private void detachNotifyOnVoteError(Realm realm,
                                         BelsatroContestData contest,
                                         BelsatroContestParticipant participant,
                                         VoteErrorListener voteErrorListener,
                                         JSONObject errorJson){
        if(contest == null || participant == null) return;
        
        if(realm != null){
            if(contest.isManaged()) contest = realm.copyFromRealm(contest);
            if(participant.isManaged()) participant = realm.copyFromRealm(participant);
        }

        final BelsatroContestData finalContest = contest;
        final BelsatroContestParticipant finalParticipant = participant;

        if(voteErrorListener != null) BelsatroWorkService.runOnUiThread(() -> {
            voteErrorListener.onVoteError(finalContest,
                    finalParticipant,
                    errorJson);
        });
    }

    /**
     * Builder for setVote(VoteOptions): keys are fixed at construction and listeners are optional.
     */
    public static class VoteOptions {
        private final String contestKey;
        private final String participantKey;
        private VoteListener voteListener;
        private VoteErrorListener errorListener;
        /**
         * Shop opening is on unless setOpenShop(false) is called.
         */
        private boolean openShop = true;

        public VoteOptions(String contestKey, String participantKey){
            this.contestKey = contestKey;
            this.participantKey = participantKey;
        }

        public String getContestKey() {
            return contestKey;
        }

        public VoteErrorListener getErrorListener() {
            return errorListener;
        }

        public String getParticipantKey() {
            return participantKey;
        }

        public VoteListener getVoteListener() {
            return voteListener;
        }

        public boolean isOpenShop() {
            return openShop;
        }

        public VoteOptions setErrorListener(VoteErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public VoteOptions setOpenShop(boolean openShop) {
            this.openShop = openShop;
            return this;
        }

        public VoteOptions setVoteListener(VoteListener voteListener) {
            this.voteListener = voteListener;
            return this;
        }
    }

    /**
     * One per participant while waiting: posted on voteHandler by scheduleVoteSending and, when
     * run, turns that participant's pending vote into one request.
     */
    private class ScheduledVote implements Runnable{

        private final String participantKey;
        /**
         * Runs only when the request reports failure.
         */
        private final Runnable afterVoteFail;

        /**
         * Clears the in-flight mark and, on failure only, runs the callback given at construction.
         */
        private void onAfterVoteRequest(boolean success) {
            synchronized (pendingResultSet){
                pendingResultSet.remove(participantKey);
            }
            if(!success) {
                if(afterVoteFail != null) afterVoteFail.run();
            }
        }

        /**
         * The backend request carries the uuid, the participant key and both free and star
         * changes.
         */
        private void sendPendingVoteToBackend(PendingVote pendingVote) {
            d("sendPendingVoteToBackend");
            BelsatroApi.getInstance()
                    .runCommand(new PerformBackendVote(pendingVote.getUuid(),
                            pendingVote.getParticipantKey(),
                            pendingVote.getFreeVoteChange(),
                            pendingVote.getStarVoteChange()) {
                        @Override
                        public void onAfterRequest(boolean success) {
                            super.onAfterRequest(success);
                            onAfterVoteRequest(success);
                        }
                    });
        }

        /**
         * The PSF request carries the uuid, contest and participant keys and only the free change.
         */
        private void sendPendingVoteToPSF(PendingVote pendingVote) {
            d("sendPendingVoteToPSF");
            BelsatroApi.getInstance()
                    .runCommand(new PerformPSFVote(pendingVote.getUuid(),
                            pendingVote.getContestKey(),
                            pendingVote.getParticipantKey(),
                            pendingVote.getFreeVoteChange()) {
                        @Override
                        public void onAfterRequest(boolean success) {
                            super.onAfterRequest(success);
                            onAfterVoteRequest(success);
                        }
                    });
        }

        @Override
        public void run() {

            // Removed first, so a vote during the request schedules a fresh runnable and collects
            // a new pending vote.
            synchronized (scheduledVoteRequests) {
                scheduledVoteRequests.remove(participantKey);
            }

            PendingVote pendingVote;
            synchronized (pendingVoteMap) {
                pendingVote = pendingVoteMap.remove(participantKey);
            }

            // Without a pending change there is nothing to send and no in-flight mark is set.
            if (pendingVote == null) return;

            i("Performing vote priority[%s] contest[%s] participant[%s] freeChange[%d] starChange[%d]",
                    pendingVote.getPriority(),
                    pendingVote.getContestKey(),
                    pendingVote.getParticipantKey(),
                    pendingVote.getFreeVoteChange(),
                    pendingVote.getStarVoteChange()
            );

            // Marked in flight until onAfterVoteRequest clears it.
            synchronized (pendingResultSet){
                pendingResultSet.add(participantKey);
            }
            
            // Any positive star change, or a priority other than psf, goes to the backend;
            // otherwise PSF gets the free change. Example: priority psf with free +1 and star 0
            // goes to PSF, while star +1 goes to the backend.
            if (pendingVote.getStarVoteChange() > 0 || !"psf".equals(pendingVote.getPriority())) {
                sendPendingVoteToBackend(pendingVote);
            } else {
                sendPendingVoteToPSF(pendingVote);
            }
        }

        /**
         * Created only by scheduleVoteSending, with the failure callback of the first vote in the
         * burst.
         */
        private ScheduledVote(String participantKey, Runnable afterVoteFail){
            this.participantKey = participantKey;
            this.afterVoteFail = afterVoteFail;
        }
    }
    
}
