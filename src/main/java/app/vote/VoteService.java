/*
 * Keeps vote state for contests: static checks decide whether free or paid votes are allowed, when
 * the next free vote renews, how participants are sorted and how average ratings are derived.
 * Votes are saved through asynchronous Realm transactions and sent to the backend as rating or
 * other vote requests. Changes are pushed to VoteListener sets kept per participant or contest
 * key. Realm objects are copied out of Realm before results go to StateHolder.execute. Each shared
 * map is guarded by synchronizing on the map itself, and a Handler debounces saves per key.
 */
package app.vote;

import app.core.StateHolder;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRenewFreeVote;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.auth.ui.ContentClickListener;
import app.callback.DispatchRunnable;
import app.callback.ShareIntentTask;
import app.callback.TaggedCallback;
import app.contest.rating.VoteUpdateListener;
import app.contest.voting.ResultCallbackAdapter;
import appkey.ResultCallbacks;
import app.vote2.PsfVoteRequest;
import app.vote2.RatingVoteRequest;

import app.dispatch2.ShareTask;
import app.compare.RatingComparator;
import app.sorting.SortComparator;
import util.StringUtils;
import logging.BasePresenter;
import work.WorkCompletion;
import app.ui.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoteService extends BasePresenter {
    /**
     * Static cache of eligibility answers keyed by contest key; when an entry exists,
     * checkEligibility answers from it without touching Realm.
     */
    public static final HashMap resultCache = new HashMap();
    /**
     * getInstance returns this and throws while it is null.
     */
    public static VoteService instance;
    /**
     * Built by the no-argument constructor, so it posts to the Looper of the thread that creates
     * the service; scheduleDebouncedSave relies on it.
     */
    public final Handler handler;
    public final HashSet keys;
    /**
     * Maps a participant key, or a contest key when no participant is given, to the set of
     * VoteListeners under it; guarded by synchronizing on the map.
     */
    public final HashMap listeners;
    public TaggedCallback listener;
    /**
     * Vote requests keyed by string; sendVote snapshots the values and getObservedKeys exposes the
     * keys, both under this map's lock.
     */
    public final HashMap<String, VoteRequest> observedKeys;
    /**
     * One PendingVoteRunnable per save key, kept so that a repeat call can cancel the exact
     * runnable it posted before.
     */
    public final HashMap pendingRunnables;
    public ResultCallback resultListener;

    public VoteService() {
        this.keys = new HashSet();
        this.observedKeys = new HashMap();
        this.pendingRunnables = new HashMap();
        this.listeners = new HashMap();
        this.handler = new Handler();
    }

    /**
     * Requires both arguments non-null; the shop key and participant key travel in the listener's
     * argument bundle, while the contest key goes through its setter.
     */
    public static void openShop(BelsatroContestData belsatroContestData, BelsatroParticipantData belsatroParticipantData) {
        ContentClickListener contentClickListener = new ContentClickListener();
        contentClickListener.contentType = "shop";
        String shopKey = belsatroContestData.getShopKey();
        BaseBundle extras = contentClickListener.args;
        extras.putString("intent_shop_key", shopKey);
        contentClickListener.setContestKey(belsatroContestData.getKey());
        extras.putString("intent_participant_key", belsatroParticipantData.getKey());
        contentClickListener.open();
    }

    public static void animateStar(BelsatroVoteCountStar belsatroVoteCountStar, Boolean bool) {
        // Does nothing while an earlier animation on the star is still running, so rapid votes do
        // not stack animations.
        if (!BelsatroUtil.view().isAnimating(belsatroVoteCountStar)) {
            // 0 is View.VISIBLE: a hidden star grows in from 20% scale and alpha, overshooting to
            // 130% before settling at full size over 400 ms.
            if (belsatroVoteCountStar.getVisibility() != 0) {
                ObjectAnimator grow = ObjectAnimator.ofPropertyValuesHolder(belsatroVoteCountStar, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{0.2f, 1.3f, 1.0f}), PropertyValuesHolder.ofFloat("scaleY", new float[]{0.2f, 1.3f, 1.0f}), PropertyValuesHolder.ofFloat("alpha", new float[]{0.2f, 1.0f})});
                grow.setDuration(400L);
                grow.setInterpolator(new AccelerateDecelerateInterpolator());
                grow.start();
            } else if (bool == null || !bool.booleanValue()) {
                ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(belsatroVoteCountStar, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0f, 1.3f, 1.0f}), PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0f, 1.3f, 1.0f})});
                pulse.setDuration(264);
                pulse.setInterpolator(new AccelerateDecelerateInterpolator());
                pulse.start();
            }
        }
    }

    /**
     * Answers whether a free vote is allowed now, with -1 meaning unlimited. Without renewal, the
     * user's contest-wide and per-participant free counts are checked against their maxima; with
     * renewal, votes found in the cooldown or day-interval window decide.
     */
    public static boolean canVoteFree(Realm realm, BelsatroContestData belsatroContestData, BelsatroParticipantData belsatroParticipantData) {
        boolean allowed = false;
        if (belsatroContestData == null) {
            return false;
        }
        if (!belsatroContestData.isRunning()) {
            return false;
        }
        // A null participant counts as zero free votes.
        int contestFreeCount = belsatroContestData.getVoteCountData().getMyVotes().getFreeCount();
        int participantFreeCount = belsatroParticipantData != null ? belsatroParticipantData.getVoteCountData().getMyVotes().getFreeCount() : 0;
        // With renewal enabled, every outcome is decided inside this block; the plain limit checks
        // below apply only when renewal is off.
        if (belsatroContestData.isRenewEnabled()) {
            if (belsatroContestData.isRunning()) {
                BelsatroRenewFreeVote renewFreeVote = belsatroContestData.getContestConfig().getRenewFreeVote();
                if (renewFreeVote != null) {
                    int cooldown = renewFreeVote.getCooldown();
                    String contestKey = belsatroContestData.getKey();
                    String participantKey = belsatroParticipantData != null ? belsatroParticipantData.getKey() : null;
                    // A positive cooldown selects the cooldown window; otherwise the day-interval
                    // rules below apply.
                    if (cooldown > 0) {
                        // The contest is reloaded from Realm by key, and a missing record or
                        // renewal config refuses the vote.
                        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
                        if (contest == null || contest.getContestConfig().getRenewFreeVote() == null) {
                            return false;
                        }
                        BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
                        RealmResults renewRelevantVotesParticipantCooldown = contestParticipant != null ? GivenVote.getRenewRelevantVotesParticipantCooldown(realm, contest, contestParticipant) : null;
                        // The user's renew-relevant votes for this participant inside the cooldown
                        // window; zero when the participant is not found.
                        int size = renewRelevantVotesParticipantCooldown != null ? renewRelevantVotesParticipantCooldown.size() : 0;
                        // With no positive contest-wide maximum, a participant is required, and
                        // the vote is allowed when its per-participant limit is -1, its free count
                        // is below that limit, or it has no vote in the window. Example: limit 1,
                        // free count 1 and one vote in the window give false.
                        if (contest.getMaxFreeVotesInContest() <= 0) {
                            if (contestParticipant != null) {
                                if (contest.getMaxFreeVotesPerParticipant() == -1 || contestParticipant.getVoteCountData().getMyVotes().getFreeCount() < contest.getMaxFreeVotesPerParticipant() || size < 1) {
                                    allowed = true;
                                }
                                return allowed;
                            }
                            return false;
                        } else if (GivenVote.getRenewRelevantVotesContestByCooldown(realm, contest).size() >= 1 || (contest.getMaxFreeVotesPerParticipant() != -1 && size >= contest.getMaxFreeVotesPerParticipant())) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                    BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
                    if (contest == null || contest.getContestConfig().getRenewFreeVote() == null) {
                        return false;
                    }
                    BelsatroRenewFreeVote contestRenewFreeVote = contest.getContestConfig().getRenewFreeVote();
                    int daysBetween = contestRenewFreeVote.getDaysBetween();
                    Date time = contestRenewFreeVote.getTime();
                    // Day-interval renewal needs both a positive day count and a reset time; if
                    // either is missing the vote is refused.
                    if (daysBetween <= 0 || time == null) {
                        return false;
                    }
                    RealmResults renewRelevantVotesContestByDayInterval = GivenVote.getRenewRelevantVotesContestByDayInterval(realm, contest);
                    BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
                    RealmResults renewRelevantVotesParticipantDayInterval = contestParticipant != null ? GivenVote.getRenewRelevantVotesParticipantDayInterval(realm, contest, contestParticipant) : null;
                    int size = renewRelevantVotesParticipantDayInterval != null ? renewRelevantVotesParticipantDayInterval.size() : 0;
                    // Same decision as the cooldown branch, counting votes since the day-interval
                    // reset instead.
                    if (contest.getMaxFreeVotesInContest() <= 0) {
                        if (contestParticipant != null) {
                            if (contest.getMaxFreeVotesPerParticipant() == -1 || contestParticipant.getVoteCountData().getMyVotes().getFreeCount() < contest.getMaxFreeVotesPerParticipant() || size < 1) {
                                allowed = true;
                            }
                            return allowed;
                        }
                        return false;
                    } else if (renewRelevantVotesContestByDayInterval.size() >= 1 || (contest.getMaxFreeVotesPerParticipant() != -1 && size >= contest.getMaxFreeVotesPerParticipant())) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            // Reached when renewal is enabled but the contest config has no renewal settings.
            return false;
        }
        // Example: a contest maximum of 3 with 3 free votes already given refuses; a maximum of -1
        // skips this check.
        if (belsatroContestData.getMaxFreeVotesInContest() != -1 && contestFreeCount >= belsatroContestData.getMaxFreeVotesInContest()) {
            return false;
        }
        // The per-participant limit is checked only when a participant is given; a null
        // participant passes.
        if (!(belsatroParticipantData == null || belsatroContestData.getMaxFreeVotesPerParticipant() == -1 || participantFreeCount < belsatroContestData.getMaxFreeVotesPerParticipant())) {
            return false;
        }
        return true;
    }

    /**
     * Both objects are required and the contest must be running; then the paid contest-wide and
     * per-participant limits apply, with -1 meaning unlimited. Example: a per-participant maximum
     * of 2 with 1 paid vote returns true, and with 2 paid votes returns false.
     */
    public static boolean canVotePaid(BelsatroContestData belsatroContestData, BelsatroParticipantData belsatroParticipantData) {
        if (belsatroContestData == null || belsatroParticipantData == null || !belsatroContestData.isRunning()) {
            return false;
        }
        int contestPaidCount = belsatroContestData.getVoteCountData().getMyVotes().getPaidCount();
        int participantPaidCount = belsatroParticipantData.getVoteCountData().getMyVotes().getPaidCount();
        if (belsatroContestData.getMaxPaidVotesInContest() != -1 && contestPaidCount >= belsatroContestData.getMaxPaidVotesInContest()) {
            return false;
        }
        return belsatroContestData.getMaxPaidVotesPerParticipant() == -1 || participantPaidCount < belsatroContestData.getMaxPaidVotesPerParticipant();
    }

    /**
     * Sorts the list in place by the contest's participant order; a null contest or a null or
     * empty list is left untouched.
     */
    public static void sortParticipants(BelsatroContestData belsatroContestData, List list, int i) {
        if (belsatroContestData != null && list != null && !list.isEmpty()) {
            String participantOrder = belsatroContestData.getContestConfig().getParticipantOrder();
            // Hidden votes always use the same comparator, whatever order is configured.
            if (!belsatroContestData.isVotesHidden()) {
                if ("participated".equals(participantOrder)) {
                    Collections.sort(list, new SortComparator(8));
                } else if (!"running_number".equals(participantOrder) || 1 == i) {
                    BelsatroRatingConfig rating = belsatroContestData.getContestConfig().getRating();
                    if (rating != null) {
                        Collections.sort(list, new RatingComparator(rating, 1));
                    } else {
                        Collections.sort(list, new SortComparator(9));
                    }
                }
            } else {
                Collections.sort(list, new SortComparator(10));
            }
        }
    }

    /**
     * Posts to the callback through StateHolder.execute, and only when both objects are non-null
     * and a callback is given.
     */
    public static void postVoteResult(Realm realm, BelsatroContestData belsatroContestData, BelsatroParticipantData belsatroParticipantData, TaggedCallback taggedCallback, JSONObject resultJson) {
        if (belsatroContestData != null && belsatroParticipantData != null) {
            // Managed Realm objects are bound to their thread, so when a Realm is given they are
            // copied into detached objects before crossing threads; without a Realm they are
            // passed on as they are.
            if (realm != null) {
                BelsatroContestData contestCopy = belsatroContestData.isManaged() ? realm.copyFromRealm(belsatroContestData) : belsatroContestData;
                if (belsatroParticipantData.isManaged()) {
                    belsatroParticipantData = realm.copyFromRealm(belsatroParticipantData);
                }
                belsatroContestData = contestCopy;
            }
            if (taggedCallback != null) {
                StateHolder.execute(new DispatchRunnable(taggedCallback, belsatroContestData, belsatroParticipantData, resultJson, 9));
            }
        }
    }

    /**
     * Average points per unique voter, scaled from the per-participant maximum to the rating
     * scale. Example: 40 total votes from 10 voters give 4; with a per-participant maximum of 5
     * and a maximum rating of 10, the result is 4 / 5 * 10 = 8.0. No voters returns 0.
     */
    public static float computeAverageRating(BelsatroRatingConfig ratingConfig, BelsatroParticipantData belsatroParticipantData) {
        VoteCountData voteCountData = belsatroParticipantData.getVoteCountData();
        if (voteCountData.getUniqueVoterCount() > 0) {
            return (((float) voteCountData.getTotalVoteCount()) / ((float) voteCountData.getUniqueVoterCount())) / ((float) ratingConfig.getMaxPerParticipant()) * ((float) ratingConfig.getMaxRating());
        }
        return 0.0f;
    }

    /**
     * Returns the epoch millisecond time at which the next free vote renews, or -1 when the
     * contest or its renewal config is missing or no time can be derived.
     */
    public static long getNextFreeVoteTime(Realm realm, String contestKey, String participantKey) {
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
        long nextTime = -1;
        if (contest == null || contest.getContestConfig().getRenewFreeVote() == null) {
            return -1;
        }
        int cooldown = contest.getContestConfig().getRenewFreeVote().getCooldown();
        int daysBetween = contest.getContestConfig().getRenewFreeVote().getDaysBetween();
        Date renewTime = contest.getContestConfig().getRenewFreeVote().getTime();
        if (cooldown > 0) {
            // Sign of the contest-wide free-vote maximum: only a positive maximum uses the
            // contest-wide window, and zero or negative falls back to the participant's window.
            int contestLimitSign = (contest.getMaxFreeVotesInContest() > 0 ? 1 : (contest.getMaxFreeVotesInContest() == 0 ? 0 : -1));
            GivenVote givenVote = null;
            if (contestLimitSign > 0) {
                RealmResults renewRelevantVotesContestByCooldown = GivenVote.getRenewRelevantVotesContestByCooldown(realm, contest);
                if (!renewRelevantVotesContestByCooldown.isEmpty()) {
                    givenVote = (GivenVote) renewRelevantVotesContestByCooldown.last();
                }
            } else if (!TextUtils.isEmpty(participantKey)) {
                BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
                if (contestParticipant != null) {
                    RealmResults renewRelevantVotesParticipantCooldown = GivenVote.getRenewRelevantVotesParticipantCooldown(realm, contest, contestParticipant);
                    if (!renewRelevantVotesParticipantCooldown.isEmpty()) {
                        givenVote = (GivenVote) renewRelevantVotesParticipantCooldown.last();
                    }
                }
            }
            if (givenVote != null) {
                // The cooldown is added to the last matching vote's timestamp as milliseconds; a
                // vote at 1,000,000 with a cooldown of 60,000 yields 1,060,000.
                return new Date(givenVote.getTimestamp().getTime() + ((long) cooldown)).getTime();
            }
        } else if (daysBetween > 0 && renewTime != null) {
            long lastResetTime = BelsatroRenewFreeVote.getLastRenewResetTime(daysBetween, renewTime).getTime();
            nextTime = lastResetTime + TimeUnit.DAYS.toMillis(daysBetween);
        }
        return nextTime;
    }

    public static VoteService getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("VoteService not initialized");
    }

    /**
     * Runs an asynchronous Realm read for the participant; the task receives this service, the
     * callback and the result JSON.
     */
    public final void readVoteState(String participantKey, JSONObject resultJson, TaggedCallback taggedCallback) {
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroRealmRead) new ShareIntentTask(this, participantKey, taggedCallback, resultJson, 4)).runTransactionAsync();
    }

    /**
     * Routes by vote type: "rating" and "sub_rating" go out as a RatingVoteRequest with an error
     * listener and a result handler tied to this request, while any other type goes out as a
     * PsfVoteRequest whose result reaches the dispatcher.
     */
    public final void sendPendingVote(VoteRequest voteRequest, ResultCallbacks callbackDispatcher) {
        String contestKey = voteRequest.contestKey;
        String type = voteRequest.type;
        if (!type.equals("sub_rating") && !type.equals("rating")) {
            logDebug("sendPendingVoteToBackend");
            PsfVoteRequest psfVoteRequest = new PsfVoteRequest(voteRequest.rating, voteRequest.contestKey, voteRequest.participantKey, voteRequest.voteKey);
            psfVoteRequest.resultListener = new ResultCallbackAdapter(callbackDispatcher, 3);
            psfVoteRequest.execute();
        } else {
            RatingVoteRequest ratingVoteRequest = new RatingVoteRequest(contestKey, voteRequest.participantKey, Integer.valueOf(voteRequest.rating), voteRequest.subRatings, voteRequest.voteKey);
            ratingVoteRequest.errorListener = new ActionDispatcher(0, this, voteRequest);
            ratingVoteRequest.resultListener = new VoteResultHandler(this, voteRequest, contestKey, voteRequest.participantKey, callbackDispatcher);
            ratingVoteRequest.execute();
        }
    }

    /** Sends every vote still observed for the contest. */
    public final void sendVote(BelsatroContestData belsatroContestData) {
        ArrayList<VoteRequest> pending;
        // The values are copied under the lock so that the sends below run without holding it and
        // are unaffected by later changes to the map.
        synchronized (observedKeys) {
            pending = new ArrayList<>(observedKeys.values());
        }
        for (VoteRequest voteRequest : pending) {
            // The contest argument must be non-null; requests for other contests are skipped, and
            // each matching one is sent with no result dispatcher.
            if (belsatroContestData.getKey().equals(voteRequest.contestKey)) {
                sendPendingVote(voteRequest, null);
            }
        }
    }

    public final void removeListener(String contestKey, String participantKey, VoteListener voteListener) {
        // Listeners are kept under the participant key when one is given, else under the contest key
        if (StringUtils.isEmpty(participantKey)) {
            participantKey = contestKey;
        }
        synchronized (listeners) {
            Set set = (Set) listeners.get(participantKey);
            // The set stays in the map even when it becomes empty; the put stores the same set
            // back.
            if (set != null && set.remove(voteListener)) {
                this.listeners.put(participantKey, set);
            }
        }
    }

    public final void scheduleDebouncedSave(String saveKey, WorkCompletion workCompletion) {
        // Repeated calls for the same key restart the 500 ms delay
        synchronized (pendingRunnables) {
            PendingVoteRunnable pendingVoteRunnable = (PendingVoteRunnable) pendingRunnables.get(saveKey);
            // An existing runnable for the key is reused with the completion it was built with, so
            // the cancel removes the very runnable posted earlier. Example: calls at 0 ms and 300
            // ms run it once, at 800 ms.
            if (pendingVoteRunnable == null) {
                pendingVoteRunnable = new PendingVoteRunnable(this, saveKey, workCompletion);
            }
            this.handler.removeCallbacks(pendingVoteRunnable);
            this.handler.postDelayed(pendingVoteRunnable, 500);
            this.pendingRunnables.put(saveKey, pendingVoteRunnable);
        }
    }

    public final void saveVote(String type, String contestKey, String participantKey, Integer rating, HashMap subRatings, VoteUpdateListener voteUpdateListener, TaggedCallback taggedCallback, boolean waitForAll) {
        // Refuses only when a rating and non-empty sub-ratings are both absent; either one alone
        // is enough.
        if (rating == null && (subRatings == null || subRatings.isEmpty())) {
            logDebug("No rating or subRating given");
            return;
        }
        // The submit runs in an asynchronous Realm transaction; on success it continues with the
        // share task for the same keys, and on failure it resets the participant's rating.
        BelsatroRealmHelper.transaction(new RatingSubmitTransaction(this, contestKey, participantKey, taggedCallback, subRatings, rating, type, voteUpdateListener, waitForAll)).onSuccess(new ShareTask(this, contestKey, participantKey, 8)).onError(new ResetRatingTransaction(this, participantKey)).runTransactionAsync();
    }

    public final void submitRatingVote(String contestKey, String participantKey, Integer rating, HashMap subRatings, VoteUpdateListener voteUpdateListener, TaggedCallback taggedCallback) {
        // Example: null or empty sub-ratings give "rating", and any entry gives "sub_rating"; the
        // save always starts with waitForAll false.
        String type = (subRatings == null || subRatings.isEmpty()) ? "rating" : "sub_rating";
        saveVote(type, contestKey, participantKey, rating, subRatings, voteUpdateListener, taggedCallback, false);
    }

    public final void addListener(String contestKey, String participantKey, VoteListener voteListener) {
        // Keyed the same way as removeListener, so a removal finds the listener only when given
        // the same keys; the set ignores duplicates.
        if (StringUtils.isEmpty(participantKey)) {
            participantKey = contestKey;
        }
        synchronized (listeners) {
            Set set = (Set) listeners.get(participantKey);
            if (set == null) {
                set = new HashSet();
            }
            set.add(voteListener);
            this.listeners.put(participantKey, set);
        }
    }

    public final void notifyListeners(Realm realm, BelsatroContestData belsatroContestData, BelsatroParticipantData belsatroParticipantData, VoteListener voteListener, int voteChange) {
        BelsatroParticipantData participantCopy;
        // The objects are read through the given Realm, and only the detached copies reach the
        // listeners, so the contest must be non-null.
        BelsatroContestData contestCopy = realm.copyFromRealm(belsatroContestData);
        if (belsatroParticipantData != null) {
            participantCopy = realm.copyFromRealm(belsatroParticipantData);
        } else {
            participantCopy = null;
        }
        HashSet contestListeners = new HashSet();
        HashSet participantListeners = new HashSet();
        // Listeners are gathered into local sets under the lock and dispatched only after it is
        // released, so callbacks never run while the map is locked.
        synchronized (listeners) {
            if (participantCopy != null) {
                Set set = (Set) listeners.get(participantCopy.getKey());
                if (set != null && !set.isEmpty()) {
                    participantListeners.addAll(set);
                }
            }
            Set set2 = (Set) listeners.get(contestCopy.getKey());
            if (set2 != null && !set2.isEmpty()) {
                contestListeners.addAll(set2);
            }
            Set set3 = (Set) listeners.get(contestCopy.getKey());
            if (set3 != null && !set3.isEmpty()) {
                contestListeners.addAll(set3);
            }
        }
        // Dispatch goes to participant listeners first, then contest listeners, then the explicit
        // listener, each with its own runnable mode; a listener registered under both keys is
        // notified twice.
        Iterator it = participantListeners.iterator();
        while (it.hasNext()) {
            StateHolder.execute(new VoteResultRunnable((VoteListener) it.next(), contestCopy, participantCopy, voteChange, 0));
        }
        Iterator it2 = contestListeners.iterator();
        while (it2.hasNext()) {
            StateHolder.execute(new VoteResultRunnable((VoteListener) it2.next(), contestCopy, participantCopy, voteChange, 1));
        }
        if (voteListener != null) {
            StateHolder.execute(new VoteResultRunnable(voteListener, contestCopy, participantCopy, voteChange, 2));
        }
    }

    public final Set getObservedKeys() {
        Set keySet;
        synchronized (observedKeys) {
            // HashMap's key view reflects later changes to the map; the lock only covers obtaining
            // it.
            keySet = observedKeys.keySet();
        }
        return keySet;
    }

    public final JSONObject createErrorJson(String title, int errorCode, String description) {
        // Example: ("Oops", 3, "Failed") yields
        // {"error_code":3,"title":"Oops","description":"Failed"}; org.json leaves out a key whose
        // value is null.
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("error_code", errorCode);
            errorJson.put("title", title);
            errorJson.put("description", description);
        } catch (JSONException unused) {
            logError("Error creating Error JSON");
        }
        return errorJson;
    }

    public final void removeVotes(String contestKey, String participantKey, VoteUpdateListener voteUpdateListener, boolean remove) {
        // Removal runs in an asynchronous Realm transaction, which receives the flag together with
        // both keys and the listener.
        BelsatroRealmHelper.transaction(new VoteTransaction(this, participantKey, contestKey, remove, voteUpdateListener)).runTransactionAsync();
    }

    public final void checkEligibility(BelsatroContestData belsatroContestData, ResultCallback resultCallback) {
        String key = belsatroContestData.getKey();
        // A cached answer is delivered synchronously and the Realm read is skipped.
        Boolean cached = (Boolean) resultCache.get(key);
        if (cached != null) {
            resultCallback.onResult(cached);
            return;
        }
        // Otherwise an asynchronous read receives the contest, its key and the observed vote keys,
        // and its result reaches the callback through an adapter.
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction) new ShareIntentTask(this, key, belsatroContestData, getObservedKeys(), 2)).onResult(new ResultCallbackAdapter(resultCallback, 2)).runTransactionAsync();
    }
}
