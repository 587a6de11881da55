/*
 * Resolves a participant key from the screen arguments into a participant, its contest and that
 * contest's participant list, then opens a contest screen followed by a participant screen and
 * finishes. onCreateView schedules a ten-second fallback and calls updateContent, whose
 * participant callback starts checkContest. The two loads in checkContest each end in
 * checkAllData, which launches only once contest, participant, activity and the participant-list
 * flag are all in place. These fields are shared by the load callbacks and the fallback.
 */
package com.belsatro.sdk.activity.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.BelsatroWorkService;

import compat.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Fragment to load contest and participant from dynamic link for participant,
 * then launch contest and participant to next activity.
 *
 * Calls will be done to API to get contest and participant data.
 */
public class BelsatroContestLoaderFragment extends BelsatroContentFragment {

    /**
     * Set from the getContest callback and null until it arrives; checkAllData and the fallback
     * both test it.
     */
    private BelsatroContestData contest;
    private BelsatroContestParticipant participant;
    /**
     * Collects every list delivered by the participants load; repeated deliveries are appended,
     * not replaced.
     */
    private final List<BelsatroContestParticipant> participants = new ArrayList<>();

    /**
     * Together these two flags gate the launch. The second becomes true only for participant data
     * that arrives after loading has started, or at once when the local store already holds enough
     * participants, so checkAllData keeps waiting on data delivered before the start.
     */
    private boolean isParticipantsLoadStarted = false;
    private boolean isParticipantsDataGottenAfterLoadStart = false;

    /**
     * Fallback run on the UI thread ten seconds after onCreateView. It launches with whatever
     * contest and participant exist, ignoring the participant-list gate, or finishes if either of
     * them, or the activity, is missing.
     */
    private final Runnable skipWaiting;

    public BelsatroContestLoaderFragment() {
        skipWaiting = () -> {
            FragmentActivity activity = getActivity();
            if (activity == null || contest == null || participant == null) {
                w("Skip waiting, finish() c[%s] p[%s] act[%s]",
                        contest != null,
                        participant != null,
                        activity != null);
                finish();
            } else {
                d("skip waiting");
                launchContestAndParticipant(activity);
            }
        };
    }

    /**
     * Called after each load callback, so the launch happens on whichever callback completes the
     * set last, and the order in which contest and participants arrive does not matter.
     */
    private void checkAllData() {
        final FragmentActivity activity = getActivity();
        if (activity != null && contest != null && participant != null) {
            // wait until participant data has been gotten after load start
            // overriding possible Realm db version
            if (!isParticipantsDataGottenAfterLoadStart) {
                d("participants not loaded");
                return;
            }
            launchContestAndParticipant(activity);
        } else {
            d("something missing c[%s] p[%s] act[%s]",
                    contest != null,
                    participant != null,
                    activity != null);
        }
    }

    /**
     * Counts stored participants with this contest key, and more than one counts as enough. With 0
     * or 1 stored, the list is fetched with update interval 0; with 2 or more, the gate opens at
     * once. The contest load starts in both cases.
     */
    private void checkContest(String contestKey) {
        Boolean hasEnough = BelsatroRealmHelper.read(realm ->  realm.where(BelsatroContestParticipant.class)
                .equalTo("contest_key", contestKey)
                .count() > 1L).getData();

        if (!hasEnough) {
            d("loading contest[%s] participants", contestKey);
            BelsatroSDK.getContestParticipants(contestKey, null)
                    .onData(items -> {
                        if (items != null) {
                            participants.addAll(items);
                            d("participants loaded: %d", participants.size());
                            // when data gotten set this true
                            if (isParticipantsLoadStarted) {
                                isParticipantsDataGottenAfterLoadStart = true;
                            }
                        }
                        checkAllData();
                    })
                    .onLoadingStarted(() -> {
                        isParticipantsLoadStarted = true;
                        d("participants loading started");
                    })
                    .setUpdateInterval(0L)
                    .load();
        } else {
            d("Enough participants in contest[%s]", contestKey);
            // enough "realm" participants
            isParticipantsLoadStarted = true;
            isParticipantsDataGottenAfterLoadStart = true;
        }

        d("load contest: %s", contestKey);
        BelsatroSDK.getContest(contestKey)
                .onData(contest -> {
                    this.contest = contest;
                    checkAllData();
                })
                .load();
    }

    /**
     * Builds two intents from the same contest key, contest first and participant second, and
     * hands them to the launcher in that order before finishing. Both keys are read from fields,
     * so contest and participant must be non-null here.
     */
    private void launchContestAndParticipant(FragmentActivity activity) {
        d("launch: contestKey[%s] participantKey[%s]", contest.getContest_key(), participant.getParticipant_key());
        List<Intent> intents = new ArrayList<>();
        intents.add(new OnBelsatroContentClick()
                .setTarget("contest")
                .setContestKey(contest.getContest_key())
                .makeBelsatroContentIntent(activity));
        intents.add(new OnBelsatroContentClick()
                .setTarget("participant")
                .setContestKey(contest.getContest_key())
                .setParticipantKey(participant.getParticipant_key())
                .makeBelsatroContentIntent(activity));
        ActivityLauncher.startActivities(activity, intents.toArray(new Intent[0]));
        finish();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_contest_loader_fragment, container, false);
        setLogTag("ParticipantLoadFragment");
        d("Loading participant & contest data from participant dynamic link");
        // 10 seconds is 10,000 ms; the fallback is scheduled regardless of how loading proceeds.
        BelsatroWorkService.runOnUiThreadDelayed(skipWaiting, TimeUnit.SECONDS.toMillis(10L));
        updateContent();
        return layout;
    }

    @Override protected void updateContent(BelsatroScreenActivity activity, Bundle args) {
        startLoadingPhase();
        String participantKey = args.getString("intent_participant_key");
        // Without a participant key nothing can be resolved, so the fragment finishes at once.
        if (TextUtils.isEmpty(participantKey)) {
            finish();
            return;
        }
        d("load participant: %s", participantKey);
        BelsatroSDK.getSingleParticipant(participantKey)
            .onData(participant -> {
                this.participant = participant;
                // A null participant also ends the flow, since the contest key is taken from it.
                if (participant != null) {
                    checkContest(participant.getContest_key());
                } else {
                    finish();
                }
            })
            .load();
    }
}
