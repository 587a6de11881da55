/*
 * Holds the contest and one participant for a skin, either set directly or fetched through a
 * ContestDataLoader in single-participant mode. prepare builds a loader from the participant's
 * contest and participant keys, with a 24-hour static and a 1-hour active lifespan, and reports
 * the result through OnReadyListener.
 */
package com.belsatro.sdk.util.view.contest.skin;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ParticipantSkinData {
    private static final long STATIC_DATA_LIFESPAN = TimeUnit.HOURS.toMillis(24);
    private static final long ACTIVE_DATA_LIFESPAN = TimeUnit.HOURS.toMillis(1);
    private BelsatroContestData contestData;
    private BelsatroContestParticipant participant;

    public void clear() {
        this.contestData = null;
        this.participant = null;
    }

    public BelsatroContestData getContestData() {
        return this.contestData;
    }

    public BelsatroContestParticipant getParticipant() {
        return this.participant;
    }

    /**
     * Both values are required; either one missing counts as not loaded.
     */
    public boolean isLoaded() {
        return participant != null && contestData != null;
    }

    /**
     * The participant must be non-null because its keys are read at once. The loader is not kept,
     * and no vote listener is requested.
     */
    void prepare(final BelsatroContestParticipant participant,
                 final OnReadyListener listener) {
        new ContestDataLoader.Builder()
                .setContestKey(participant.getContest_key())
                .setSingleParticipantKey(participant.getParticipant_key())
                .setDataUpdateInterval(STATIC_DATA_LIFESPAN)
                .setActiveDataUpdateInterval(ACTIVE_DATA_LIFESPAN)
                .build()
                .setOnDataListener((contest, participants) -> {
                    // An empty list keeps the previous participant. The contest is always
                    // replaced, even with null, before onReady is called.
                    if (participants != null && !participants.isEmpty()) {
                        this.participant = participants.get(0);
                    }
                    this.contestData = contest;
                    listener.onReady(contestData, this.participant);
                })
                .setOnErrorListener((code, message) -> {
                    // The loader cancels the failed task before this callback. If every task is
                    // then done, its data listener can still run later on the UI thread, setting
                    // the fields again and calling onReady after onFail.
                    this.participant = null;
                    this.contestData = null;
                    listener.onFail();
                })
                .load();
    }

    public void setData(final BelsatroContestData contestData, final BelsatroContestParticipant participant) {
        this.contestData = contestData;
        this.participant = participant;
    }

    public interface OnReadyListener {
        void onFail();

        void onReady(BelsatroContestData contest, BelsatroContestParticipant participant);
    }

}
