/*
 * Loads a contest plus either one participant or the full participant list, then delivers them
 * together on the UI thread. load registers the vote listener and starts up to two SDK requests,
 * each paired with a FutureTask stored under a token in tasks. Each request's data or error
 * callback runs or cancels its task, and the data listener is notified only once every stored task
 * is done; the map is then cleared, so load can start again. Vote events replace contestData and
 * either the matching participant or the whole list, then pass through the same completion check.
 * Instances come only from Builder.
 */
package com.belsatro.sdk.util.view.contest.skin;

import android.text.TextUtils;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.BelsatroSdkHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.BelsatroWorkService;
import logging.Logger2;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.service.vote.VoteListener;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class ContestDataLoader {
    private static final String TAG = "ContestDataLoader";

    /**
     * All of these come from Builder. The participant list is fetched only when no
     * single-participant key is given.
     */
    private final boolean needsParticipantList;
    private final boolean needsVoteListener;
    private final boolean needsActiveData;
    /**
     * Both intervals, in milliseconds, are passed to every request made by load.
     */
    private final long dataUpdateInterval;
    private final long activeDataUpdateInterval;
    private final String contestKey;
    private final String singleParticipantKey;
    /**
     * Shared by request callbacks and vote events. In single-participant mode it holds one entry.
     */
    private final List<BelsatroContestParticipant> participantList = new ArrayList<>();
    /**
     * Maps a request token to its completion future. A non-empty map means a load is still
     * running. Access is guarded by synchronizing on the map.
     */
    private final Map<String, Future<Boolean>> tasks = new HashMap<>();
    // Same instance for adding and removing, so the listener can be disconnected
    private final VoteListener voteListener = this::onVoteChange;
    private BelsatroSdkHelper.OnErrorListener onErrorListener;
    private FetchContestParticipants.ParticipantOrder participantOrder;
    private OnDataListener onDataListener;
    private BelsatroContestData contestData;

    private ContestDataLoader(final Builder builder) {
        this.needsParticipantList = builder.needsParticipantList;
        this.needsVoteListener = builder.needsVoteListener;
        this.needsActiveData = builder.needsActiveData;
        this.dataUpdateInterval = builder.dataUpdateInterval;
        this.activeDataUpdateInterval = builder.activeDataUpdateInterval;
        this.contestKey = builder.contestKey;
        this.singleParticipantKey = builder.singleParticipantKey;
        this.participantOrder = builder.participantOrder;
    }

    /**
     * Null futures are skipped. A repeated token replaces the earlier future.
     */
    private void addTask(final Future<Boolean> future, final String token) {
        if (future == null) return;
        synchronized (tasks) {
            tasks.put(token, future);
        }
    }

    /**
     * run executes the callable that returns TRUE, which marks the task done. cancel marks it done
     * and cancelled. Either way isDone becomes true, so the completion check can pass. An already
     * finished task only triggers the check again.
     */
    private void completeTask(final FutureTask<Boolean> task, final boolean run) {
        if (task.isDone()) {
            notifyIfAllTasksCompleted();
            return;
        }
        if (run) {
            task.run();
        } else {
            task.cancel(true);
        }
        notifyIfAllTasksCompleted();
    }

    private Future<Boolean> createRequestForAllParticipants() {
        // The task does no work of its own. It is only a completion flag that the request
        // callbacks flip.
        final FutureTask<Boolean> task = new FutureTask<>(() -> Boolean.TRUE);
        BelsatroSDK.getContestParticipants(getContestKey(), null, this.participantOrder)
                .setUpdateInterval(this.dataUpdateInterval)
                .setActiveDataUpdateInterval(this.activeDataUpdateInterval)
                .setFetchActiveData(this.needsActiveData)
                .onError((code, message) -> onError(task, code, message))
                .onData(list -> {
                    // A null list keeps the previous participants but still completes the task.
                    if (list != null) {
                        this.participantList.clear();
                        this.participantList.addAll(list);
                    }
                    completeTask(task, true);
                })
                .load();
        return task;
    }

    private Future<Boolean> createRequestForContestStaticData() {
        final FutureTask<Boolean> task = new FutureTask<>(() -> Boolean.TRUE);
        BelsatroSDK.getContest(getContestKey())
                .setUpdateInterval(this.dataUpdateInterval)
                .setActiveDataUpdateInterval(this.activeDataUpdateInterval)
                .setFetchActiveData(this.needsActiveData)
                .onError((code, message) -> onError(task, code, message))
                .onData(data -> {
                    // Replacing contestData also changes what getContestKey returns for later
                    // requests.
                    this.contestData = data;
                    completeTask(task, true);
                })
                .load();
        return task;
    }

    private Future<Boolean> createRequestForParticipantStaticData() {
        final FutureTask<Boolean> task = new FutureTask<>(() -> Boolean.TRUE);
        // A failed request cancels its task, so notification for the other tasks is not blocked.
        BelsatroSDK.getSingleParticipant(singleParticipantKey)
                .setUpdateInterval(this.dataUpdateInterval)
                .setActiveDataUpdateInterval(this.activeDataUpdateInterval)
                .setFetchActiveData(this.needsActiveData)
                .onError((code, message) -> onError(task, code, message))
                .onData(participant -> {
                    // Single-participant mode always leaves exactly this one entry in the list.
                    this.participantList.clear();
                    this.participantList.add(participant);
                    completeTask(task, true);
                })
                .load();
        return task;
    }

    /**
     * A single-participant key takes priority over needsParticipantList, and the contest request
     * is always added. Example: key "p1" with needsParticipantList set adds
     * "SingleParticipant-STATIC" and "Contest-STATIC".
     */
    private void createRequests() {
        if (!TextUtils.isEmpty(this.singleParticipantKey)) {
            addTask(createRequestForParticipantStaticData(), "SingleParticipant-STATIC");
        } else if (this.needsParticipantList) {
            addTask(createRequestForAllParticipants(), "Participants-STATIC");
        }

        addTask(createRequestForContestStaticData(), "Contest-STATIC");
    }

    /**
     * Prefers the key of already loaded contest data. It falls back to the builder key when there
     * is no data or its key is empty.
     */
    private String getContestKey() {
        final String key = this.contestData != null ?
                this.contestData.getContest_key() :
                null;
        return TextUtils.isEmpty(key) ?
                this.contestKey : key;
    }

    /**
     * Only unfinished tasks block completion; cancelled and null entries count as finished.
     * Example: contest done and participant cancelled returns true and clears the map. An empty
     * map also returns true, so vote events after a finished load notify at once.
     */
    private boolean isAllTasksCompleted() {
        synchronized (tasks) {
            boolean done = true;
            for (final String token : tasks.keySet()) {
                final Future<?> future = tasks.get(token);
                if (future == null) {
                    Logger2.w(TAG, "task[%s] is null", token);
                    continue;
                }
                if (!future.isDone()) {
                    Logger2.d(TAG, "task[%s] not done", token);
                    done = false;
                    continue;
                }
                if (future.isCancelled()) {
                    Logger2.w(TAG, "task[%s] is canceled", token);
                    continue;
                }
                Logger2.i(TAG, "task[%s] is done", token);
            }
            if (done) {
                this.tasks.clear();
            }
            return done;
        }
    }

    private void notifyIfAllTasksCompleted() {
        if (isAllTasksCompleted()) {
            if (this.onDataListener != null) {
                // Posted to the UI thread, so the listener is checked again and the data is read
                // when the runnable executes, not when it is posted.
                BelsatroWorkService.runOnUiThread(() -> {
                    if (this.onDataListener != null) {
                        this.onDataListener.onData(this.contestData, this.participantList);
                    }
                });
            }
        }
    }

    /**
     * The failed task is cancelled before the error listener runs. If the other tasks are done,
     * the data listener is still notified with whatever was loaded, possibly null contest data, in
     * addition to the error callback.
     */
    private void onError(final FutureTask<Boolean> task, final int code, final String message) {
        Logger2.w(TAG, "Error[%d] msg: %s", code, message);
        completeTask(task, false);
        if (this.onErrorListener != null) {
            this.onErrorListener.onError(code, message);
        }
    }

    /**
     * Registers only when the builder asked for it and a contest key was given. It uses the
     * builder key, not the key of loaded data.
     */
    public ContestDataLoader connectVoteListener() {
        if (this.needsVoteListener && !TextUtils.isEmpty(this.contestKey)) {
            BelsatroVoteService.getInstance().addContestListener(this.contestKey, this.voteListener);
        }
        return this;
    }

    public ContestDataLoader disconnectVoteListener() {
        if (this.needsVoteListener && !TextUtils.isEmpty(this.contestKey)) {
            BelsatroVoteService.getInstance().removeContestListener(this.contestKey, this.voteListener);
        }
        return this;
    }

    /**
     * A call made while tasks are pending does nothing. Example: a second load before the first
     * finishes is ignored.
     */
    public void load() {
        boolean empty;
        synchronized (tasks) {
            empty = tasks.isEmpty();
        }
        if (!empty) return;
        connectVoteListener();
        createRequests();
    }

    public void onVoteChange(final BelsatroContestData contestData,
                             final BelsatroContestParticipant participant,
                             final int voteUpdated) {
        // The event's contest data replaces the stored one, even when null.
        this.contestData = contestData;

        Integer index = null;
        if (participant != null) {
            for (int i = 0; i < this.participantList.size(); i++) {
                // Linear search by participant key. Each list entry needs a non-null key for this
                // comparison.
                if (this.participantList.get(i).getParticipant_key().equals(participant.getParticipant_key())) {
                    index = i;
                    break;
                }
            }
        }

        if (index != null) {
            this.participantList.set(index, participant);
            notifyIfAllTasksCompleted();
        } else if (!TextUtils.isEmpty(this.singleParticipantKey)) {
            notifyIfAllTasksCompleted();
        } else {
            // Otherwise the whole list is refetched with the builder key and order, without the
            // builder intervals. A null result keeps the old list, and the listener is notified
            // either way.
            BelsatroSDK.getContestParticipants(this.contestKey, null, this.participantOrder)
                    .onData(participants -> {
                        if (participants != null) {
                            this.participantList.clear();
                            this.participantList.addAll(participants);
                        }
                        notifyIfAllTasksCompleted();
                    }).load();
        }
    }

    public ContestDataLoader setOnDataListener(final OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
        return this;
    }

    public ContestDataLoader setOnErrorListener(final BelsatroSdkHelper.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    public interface OnDataListener {
        void onData(BelsatroContestData contest, List<BelsatroContestParticipant> participants);
    }

    /**
     * Defaults: active data fetched, 24-hour and 1-hour intervals, no participant list and no vote
     * listener.
     */
    public static final class Builder {

        private boolean needsParticipantList;
        private boolean needsVoteListener;
        private boolean needsActiveData = true;
        private long dataUpdateInterval = TimeUnit.HOURS.toMillis(24);
        private long activeDataUpdateInterval = TimeUnit.HOURS.toMillis(1);
        private String contestKey;
        private String singleParticipantKey;
        private FetchContestParticipants.ParticipantOrder participantOrder;

        public ContestDataLoader build() {
            return new ContestDataLoader(this);
        }

        public Builder setActiveDataUpdateInterval(final long activeDataUpdateInterval) {
            this.activeDataUpdateInterval = activeDataUpdateInterval;
            return this;
        }

        public Builder setContestKey(final String contestKey) {
            this.contestKey = contestKey;
            return this;
        }

        public Builder setDataUpdateInterval(final long dataUpdateInterval) {
            this.dataUpdateInterval = dataUpdateInterval;
            return this;
        }

        public Builder setNeedsActiveData(final boolean needsActiveData) {
            this.needsActiveData = needsActiveData;
            return this;
        }

        /**
         * These flags can only be turned on.
         */
        public Builder setNeedsParticipantList() {
            this.needsParticipantList = true;
            return this;
        }

        public Builder setNeedsVoteListener() {
            this.needsVoteListener = true;
            return this;
        }

        public Builder setParticipantOrder(final FetchContestParticipants.ParticipantOrder participantOrder) {
            this.participantOrder = participantOrder;
            return this;
        }

        public Builder setSingleParticipantKey(final String singleParticipantKey) {
            this.singleParticipantKey = singleParticipantKey;
            return this;
        }

    }


}
