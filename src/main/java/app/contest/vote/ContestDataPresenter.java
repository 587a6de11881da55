/*
 * Loads a contest and its participants through cache entries, tracking each load as a FutureTask
 * stored by tag in pendingTasks. Once every registered task is done, the callback receives a
 * snapshot of the sorted participant list through StateHolder.execute. load2 starts a round: it
 * skips while tasks are pending, optionally opens a ContestSync, loads contest data and attaches
 * the vote listener. Lifecycle observation begins in the constructor and ends in onDestroy, which
 * also detaches the vote listener and drops both callbacks.
 */
package app.contest.vote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.StateHolder;
import app.firebasesync.ContestSync;
import logging.BasePresenter;
import logging.Logger2;
import app.tasks.TaskCallable;
import util.StringUtils;
import app.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import contest.ParticipantOrder;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import data.loader.ErrorCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Handles the contest's data loading and delivers processed data to it's requester.
 */
public final class ContestDataPresenter extends BasePresenter implements DefaultLifecycleObserver {

	public final String contestKey;

	/**
	 * Receives the participant snapshot from notifyParticipantsReady; it is set to null in
	 * onDestroy, after which queued deliveries are skipped.
	 */
	@Nullable public ContestDataListener2 callback;
	/** Told when the contest's votes change; it reloads the view that set it. */
	@Nullable public app.firebasesync.UpdateListener updateListener;
	public final WeakReference<Context> contextRef;

	@Nullable public ContestSync dataLoader;
	public boolean participantsEnabled = true;
	public boolean voteListenerEnabled = false;
	public boolean loaderEnabled = false;
	/**
	 * 24 hours, i.e. 86,400,000 ms, applied as maxAgeMillis to every cache entry created here.
	 */
	public long cacheDurationMillis = TimeUnit.HOURS.toMillis(24);
	public long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(5);

	@Nullable public BelsatroContestData contest;
	@NonNull public final ArrayList<BelsatroParticipantData> participants = new ArrayList<>();
	@NonNull public ParticipantOrder sortOrder = ParticipantOrder.RUNNING_NUMBER;
	/**
	 * Maps a tag to its load task, so registering a tag again replaces the earlier task; access is
	 * guarded by synchronizing on the map.
	 */
	public final HashMap<String, Future> pendingTasks = new HashMap<>();
	public boolean autoRefresh = true;
	/** A listener for vote change in realm to feed data to configured callback **/
	public final VoteChangeListener voteListener = new VoteChangeListener(this, 1);
	@Nullable public ErrorCallback request;
	/**
	 * Constructor.
	 * @param context Current context.
	 * @param contestKey Contest key to be loaded.
	 */
	public ContestDataPresenter(@NonNull Context context, @NonNull String contestKey){
		super();
		this.contestKey = contestKey;
		if(BelsatroUtil.lifecycle().startContextLifecycleObserving(context, this)){
			logDebug("Started observing lifecycle");
		}else{
			logWarning("Unable to observe to Lifecycle");
		}
		// Held weakly so the presenter does not keep the Context alive; it can be null by the time
		// onDestroy runs.
		this.contextRef = new WeakReference<>(context);
		this.loggingEnabled = false;
	}

	/**
	 * Load contest data.
	 * @param includeParticipants Passed on to the contest load handler.
	 */
	public final void loadContestData(boolean includeParticipants){
		// The task is not run here; it is handed to both callbacks and registered as contest_data,
		// so allTasksDone stays false until it is run or cancelled.
		FutureTask task = new FutureTask(new TaskCallable(1));
		@NonNull CacheEntry entry = CacheFactory.contestHelper(this.contestKey);
		entry.maxAgeMillis = cacheDurationMillis;
		entry.errorCallback = new VoteCountCallback(this, task, 0);
		entry.dataCallback = new ContestLoadHandler(this, includeParticipants, task);
		entry.refreshFromDatabase(true);
		registerTask(task, "contest_data");
	}

	public final void loadParticipants(){
		if(!StringUtils.isEmpty(null)){
			FutureTask task = new FutureTask(new TaskCallable(4));
			CacheEntry entry = CacheFactory.participantHelper(null);
			entry.maxAgeMillis = cacheDurationMillis;
			entry.dataCallback = new VoteCountCallback(this, task, 2);
			entry.refreshFromDatabase(true);
			registerTask(task, "single_participant_data");
		}else if(participantsEnabled){
			FutureTask task = new FutureTask(new TaskCallable(3));
			CacheEntry entry =  CacheFactory.participantsHelper(contestKey, sortOrder);
			entry.maxAgeMillis = cacheDurationMillis;
			entry.errorCallback = new VoteCountCallback(this, task, 1);
			entry.dataCallback = new VoteCountCallback(this, task, 1);
			entry.refreshFromDatabase(true);
			registerTask(task, "participants_list_data");
		}
	}


	/**
	 * Register a task to pending task list.
	 * @param task Future task to be run and completed eventually.
	 * @param tag TAg to help us find out task identity.
	 */
	public final void registerTask(@NonNull FutureTask task, @NonNull String tag){
		synchronized (this.pendingTasks){
			this.pendingTasks.put(tag, task);
		}
	}

	/**
	 * Returns true only when every non-null task is done; null entries are logged and skipped, and
	 * an empty map counts as done. On true the map is cleared, which lets load2 start a new round.
	 * Example: contest_data done but participants_list_data pending gives false and keeps both
	 * entries.
	 */
	public final boolean allTasksDone(){
		boolean done = true;
		synchronized (this.pendingTasks){
			for(String key : this.pendingTasks.keySet()){
				Future task = this.pendingTasks.get(key);
				if(task == null){
					logWarning("task[%s] is null", key);
					continue;
				}
				
				if(!task.isDone()){
					done = false;
				}
			}
			
			if(done){
				this.pendingTasks.clear();
			}
		}
		
		return done;
	}

	@Override
	public void onCreate(@NonNull LifecycleOwner sc) {

	}

	@Override
	public void onStart(@NonNull LifecycleOwner sc) {

	}

	@Override
	public void onResume(@NonNull LifecycleOwner sc) {

	}

	@Override
	public void onPause(@NonNull LifecycleOwner sc) {

	}

	@Override
	public void onStop(@NonNull LifecycleOwner owner) {

	}

	@Override
	public void onDestroy(@NonNull LifecycleOwner sc) {
		Context context = this.contextRef.get();
		disconnectVoteListener2();
		if(BelsatroUtil.lifecycle().stopContextLifecycleObserving(context, this)){
		}else{
			Logger2.error(this.tag, "Was unable to stop lifecycle observing");
		}
		// Clearing callback makes any delivery already queued by notifyParticipantsReady find null
		// and do nothing.
		this.request = null;
		this.callback = null;
	}

	public final void completeTask2(@NonNull FutureTask task, boolean execute, @NonNull String tag){
		logDebug("completeTask(%s): %s", execute, tag);
		// A finished task is left alone; otherwise it is run on the calling thread or cancelled
		// with interruption, and either way it then counts as done before notifying.
		if(task.isDone()){
			notifyParticipantsReady();
			return;
		}
		
		if(execute){
			task.run();
		}else{
			task.cancel(true);
		}
		notifyParticipantsReady();
	}

	public final void connectVoteListener2(){
		// Attaching is gated by voteListenerEnabled, while disconnectVoteListener2 removes the
		// listener without that check.
		if(!voteListenerEnabled) return;
		String contestKey = this.contestKey;
		if(!StringUtils.isEmpty(contestKey)){
			logDebug("connectVoteListener()");
			VoteService.getInstance().addListener(contestKey, null, this.voteListener);
		}
	}

	public final void disconnectVoteListener2(){
		String contestKey = this.contestKey;
		if(!StringUtils.isEmpty(contestKey)){
			logDebug("disconnectVoteListener()");
			VoteService.getInstance().removeListener(contestKey, null, this.voteListener);
		}
	}

	/* > >>>>>>>>>>>>>>>>>>>>>>>>>>>> Data Load <<<<<<<<<<<<<<<<<<<<<<<<<<<< < */
	public final void load2(){
		logDebug("load()");
		// A round still in flight makes this a no-op until allTasksDone empties the map.
		synchronized (this.pendingTasks){
			if(!this.pendingTasks.isEmpty()){
				return;
			}
		}
		// The ContestSync is kept once created, so later calls reuse it; its updates go to
		// VoteUpdateTransaction.
		if(loaderEnabled && this.dataLoader == null){
			this.dataLoader = new ContestSync(this.contestKey);
			this.dataLoader.updateListener = new VoteUpdateTransaction(this);
			this.dataLoader.startConnection(null);
		}
		loadContestData(true);
		connectVoteListener2();
	}

	/**
	 * Notify the listener all tasks are done.
	 */
	public final void notifyParticipantsReady(){
		if(!allTasksDone()){
			return;
		}
		if(this.callback != null){
			final List<BelsatroParticipantData> participants = this.participants;
			final ArrayList<BelsatroParticipantData> copy;
			// Copying under the list's lock gives the callback a snapshot that later
			// updateParticipants calls cannot change; contest is read when the runnable runs.
			synchronized (participants){
				copy = new ArrayList<>(participants);
			}		
			StateHolder.execute(new Runnable() {
				@Override
				public void run() {
					// Re-read inside the runnable because onDestroy may clear callback before it
					// runs.
					ContestDataListener2 callback = ContestDataPresenter.this.callback;
					if(callback != null){
						callback.onParticipantsChanged(ContestDataPresenter.this.contest, copy);
					}
				}
			});
		}
		
	}

	/**
	 * Update participants for currently known contest.
	 * @param participants New participants to be applied to our list.
	 */
	public final void updateParticipants(@NonNull List<BelsatroParticipantData> participants){
		List<BelsatroParticipantData> myParticipants = this.participants;
		synchronized (myParticipants) {
			// Clear, refill and sort happen under one lock, so a concurrent snapshot never sees a
			// partial list.
			myParticipants.clear();
			myParticipants.addAll(participants);
			VoteService.sortParticipants(this.contest, myParticipants, -1);
		}
	}
}
