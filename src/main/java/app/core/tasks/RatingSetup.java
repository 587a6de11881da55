/*
 * Runs one small deferred action, chosen by taskId, on a target and an argument fixed at
 * construction. run() switches on the id, casts target and argument to the types that branch needs
 * and returns after that single branch, so the pair must match the id or a ClassCastException
 * follows. The branches cover fragment transition completion, work futures and constraint
 * listeners, fragment and view updates, a contest vote sync and a message broadcast. Two branches
 * delegate to private helpers, and ids without their own case fall to the default branch.
 */
package app.core.tasks;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;
import com.belsatro.sdk.activity.search.BelsatroSearchView;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingPositionData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.concurrent.InnerFuture;
import app.constraint.ConstraintTags;
import app.constraint.listening.ConstraintListener;
import app.constraint.tracking.ConstraintTracker;
import app.contest.images.ContestImages;
import app.contest.rating.ParticipantRatingFragment;
import app.contest.ui.ContestShareFragment;
import app.contest.ui5.ContestFragment;
import app.contest.voting.ParticipantAdapter;
import app.contest.voting.ParticipantVoteTransaction;
import app.contest.voting.ResultCallbackAdapter;
import app.data.DataListener;
import app.event.dispatch.MessageBus;
import logging.Logger2;
import app.ui2.CountdownCampaignFragment;
import app.sup.SupEditFragment;
import app.os.AsyncHandlers;
import app.convo.ChatFragment;
import data.loader.CacheEntry;
import app.selection.SelectionFragment;
import app.selection.SelectionViews;
import app.share.ShareCallback;
import app.storage.TableTracker;
import app.text.TextResources;
import app.ui.util.ResultCallback;
import app.ui3.DeferredTask;
import app.ui3.SerialExecutor;
import app.ui3.TransitionBase;
import app.upload.ImageLoadCallback;
import app.upload.ImageUploadFragment;
import app.vote.VoteService;
import app.video.VideoEmbedView;
import app.webview.EmbedWebChromeClient;
import app.work.WorkForegroundRunnable;
import app.work.futures.Cancellation;
import app.work.futures.SettableFuture;
import app.work.result.RetryResult;
import app.work.timing.TokenTimeout;
import image.ImageLoader;
import image.ImageRequest;
import scheduling.ExecutionToken;
import scheduling.WorkLauncher;
import scheduling.WorkRunner;
import ui.toast.ImageToast;

/**
 * Runs one of several small tasks, selected by {@code taskId}, on the given target and argument.
 */
public final class RatingSetup implements Runnable {
    /**
     * Selects the branch in run(). Ids 1 and 2, and any value outside 0 to 28, reach the default
     * branch, which expects a View and an ImageRequest.
     */
    public final int taskId;
    public final Object target;
    public final Object argument;

    public RatingSetup(int taskId, Object target, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Target must be a ConstraintTrackingWorker and argument an InnerFuture. work-runtime 2.10's
     * ConstraintTrackingWorker (a CoroutineWorker) has no lock, unmet flag or settable future to
     * complete: it awaits its inner work itself and retries once stopped. So here a stopped worker
     * is the unmet case, whose inner work is cancelled; otherwise the inner future runs on.
     */
    private final void completeInnerFuture() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
        InnerFuture innerFuture = (InnerFuture) this.argument;
        // The isStopped check and the cancel happen together inside the worker's monitor, relative
        // to any other code that synchronizes on the same worker.
        synchronized (worker) {
            if (worker.isStopped()) {
                int tag = ConstraintTags.TAG;
                innerFuture.cancel(true);
            }
        }
    }

    private final void copyTables() {
        TableTracker tracker = (TableTracker) this.target;
        String[] tables = (String[]) this.argument;
        tracker.getClass();
        String[] tablesCopy = Arrays.copyOf(tables, tables.length);
        // always ends with a NullPointerException
        throw null;
    }

    @Override
    public final void run() {
        int id = this.taskId;
        // 8 is the value of View.GONE; the rating branch uses it.
        int gone = 8;
        switch (id) {
            case 0:
                {
                    TransitionBase transitionInfo = (TransitionInfo) target;
                    Operation operation = (Operation) argument;
                    transitionInfo.complete();
                    // toString() runs only when verbose FragmentManager logging is on, and only
                    // after complete().
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        operation.toString();
                    }
                    return;
                }
            case 3:
                {
                    // initializer.getClass() below only forces a NullPointerException for a null
                    // initializer, before any handler is created.
                    ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) target;
                    Context context = (Context) argument;
                    initializer.getClass();
                    // On API 28 and later the main-looper handler comes from AsyncHandlers.create;
                    // older versions get a plain Handler on the main looper.
                    Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper())
                            : new Handler(Looper.getMainLooper());
                    // Math.max(1000, 1) is 1000, so nextInt returns 0 to 999 and the task is
                    // posted 5000 to 5999 ms later.
                    int delay = new Random().nextInt(Math.max(1000, 1));
                    handler.postDelayed(new DeferredTask(context, 1), delay + 5000);
                    return;
                }
            case 4:
                copyTables();
                return;
            case 5:
                {
                    Runnable command = (Runnable) target;
                    SerialExecutor executor = (SerialExecutor) argument;
                    // scheduleNext runs in finally, so the executor moves to its next task even if
                    // command throws; the exception still reaches the caller of run().
                    try {
                        command.run();
                    } finally {
                        executor.scheduleNext();
                    }
                    return;
                }
            case 6:
                {
                    WorkRunner runner = (WorkRunner) target;
                    Future future = (InnerFuture) argument;
                    // The inner future is cancelled, with interruption allowed, only when the
                    // runner's result future already holds a Cancellation; otherwise it is left
                    // alone.
                    if (runner.resultFuture.value instanceof Cancellation) {
                        future.cancel(true);
                    }
                    return;
                }
            case 7:
                {
                    TokenTimeout timeout = (TokenTimeout) target;
                    ExecutionToken token = (ExecutionToken) argument;
                    ((WorkLauncher) timeout.launcher).stopWork(token, 3);
                    return;
                }
            case 8:
                {
                    List listeners = (List) target;
                    ConstraintTracker tracker = (ConstraintTracker) argument;
                    // The raw list must hold only ConstraintListener items. tracker.currentState
                    // is read again for each listener, so a listener that changes it affects the
                    // listeners after it.
                    for (ConstraintListener listener : (List<ConstraintListener>) listeners) {
                        listener.onConstraintChanged(tracker.currentState);
                    }
                    return;
                }
            case 9:
                {
                    WorkForegroundRunnable runnable = (WorkForegroundRunnable) target;
                    SettableFuture foregroundFuture = (SettableFuture) argument;
                    // A cancelled work future cancels the foreground future. Otherwise
                    // foregroundFuture is set from the worker's own foreground info future.
                    if (!(runnable.future.value instanceof Cancellation)) {
                        foregroundFuture.setFuture(runnable.worker.getForegroundInfoAsync());
                    } else {
                        foregroundFuture.cancel(true);
                    }
                    return;
                }
            case 10:
                // Delegates to completeInnerFuture, which expects a ConstraintTrackingWorker
                // target and an InnerFuture argument.
                completeInnerFuture();
                return;
            case 11:
                ((CacheEntry) target).dataCallback.onData(argument);
                return;
            case 12:
                {
                    CountdownCampaignFragment fragment = (CountdownCampaignFragment) target;
                    String text = (String) argument;
                    fragment.deadlineText.setText(text);
                    return;
                }
            case 13:
                {
                    SelectionFragment fragment = (SelectionFragment) target;
                    SelectionViews views = (SelectionViews) argument;
                    fragment.getClass();
                    // The same adapter object serves as the list's data source and as its item
                    // click listener.
                    views.listView.setAdapter(fragment.adapter);
                    views.listView.setOnItemClickListener(fragment.adapter);
                    return;
                }
            case 14:
                {
                    ContestFragment fragment = (ContestFragment) target;
                    View view = (View) argument;
                    fragment.getClass();
                    Context context = view.getContext();
                    ImageToast toast = new ImageToast(context);
                    String s = TextResources.getString(2131951888);
                    toast.toastView.textView.setText(s);
                    BelsatroContestData contest = fragment.contestData;
                    // contest.getClass() throws NullPointerException when contestData is null,
                    // before the image lookup.
                    contest.getClass();
                    toast.showImage(ContestImages.getImage(contest));
                    toast.show();
                    return;
                }
            case 15:
                {
                    // Sets each participant's own vote count to the votes of the ordering position
                    // at the same index. Index i walks both adapter items and positions, so a null
                    // item still uses up a position. Only the first positionLimit indexes that
                    // have a non-null position get votes; every other participant gets 0. For
                    // example, with positionLimit 3, 5 positions and 6 items, items 0 to 2 take
                    // their positions' votes, items 3 to 5 get 0, and topCount is 3. positionLimit is the
                    // adapter's minPosition and the analytics key its contestKey.
                    ParticipantAdapter adapter = (ParticipantAdapter) target;
                    ResultCallback callback = (ResultCallback) argument;
                    adapter.getClass();
                    ArrayList list = new ArrayList<>();
                    BelsatroContestOrderingData data = adapter.contestOrdering;
                    RealmList<BelsatroContestOrderingPositionData> positions;
                    if (data != null) {
                        positions = data.getPositions();
                    } else {
                        // With no ordering data the position list is empty, so every participant
                        // falls back to 0 votes.
                        positions = new RealmList<>();
                    }
                    int changeCount = 0;
                    int topCount = 0;
                    for (int i = 0; i < adapter.items.size(); i++) {
                        BelsatroParticipantData participant = (BelsatroParticipantData) adapter.getItemValue(i);
                        if (participant != null) {
                            // getVoteCountData and getMyVotes are used without null checks, so
                            // each non-null participant must carry both.
                            VoteCountData voteCountData = participant.getVoteCountData();
                            BelsatroMyVotes myVotes = voteCountData.getMyVotes();
                            int votes;
                            BelsatroContestOrderingPositionData position;
                            // The assignment inside the condition runs only after both bounds
                            // checks pass, so positions.get(i) is never called past the end of the
                            // list.
                            if (adapter.minPosition > i && positions.size() > i && (position = positions.get(i)) != null) {
                                topCount++;
                                votes = position.getVotes();
                            } else {
                                votes = 0;
                            }
                            // A vote is saved through VoteService only when the stored total
                            // differs, and each save adds to changeCount. The local counts below
                            // are overwritten for every non-null participant either way.
                            if (myVotes.getTotalCount() != votes) {
                                Logger2.log("ContestOrderingAdapter", "Save p[%s] v[%s / %s]", 0, false, participant.getTitle(),
                                        myVotes.getTotalCount(), votes);
                                changeCount++;
                                VoteService.getInstance()
                                        .saveVote("voteonly", participant.getContestKey(), participant.getKey(), votes, null, null, null,
                                        true);
                            }
                            // Free and total counts are both set to the new votes and then written
                            // back through voteCountData, so the participant carries the updated
                            // object.
                            myVotes.setFreeCount(votes);
                            myVotes.setTotalCount(votes);
                            voteCountData.setMyVotes(myVotes);
                            participant.setVoteCountData(voteCountData);
                            list.add(participant);
                        }
                    }
                    // Analytics is sent only when at least one vote changed. A contestKey longer
                    // than 100 characters is logged and cut, so a 130-character key is sent as its
                    // first 100 characters; a null key leaves the key parameter out.
                    if (changeCount > 0) {
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.category = "ordering";
                        String s = adapter.contestKey;
                        BaseBundle bundle = event.params;
                        if (s != null) {
                            if (s.length() > 100) {
                                Logger2.error(event.getTag(), "Analytic key[%s] value[%s] too long: %d / 100", "key", s, s.length());
                                s = s.substring(0, 100);
                            }
                            bundle.putString("key", s);
                        }
                        bundle.putInt("change_count", changeCount);
                        bundle.putInt("top_count", topCount);
                        Analytics.send(event);
                    }
                    // Every non-null participant, changed or not, is written in one asynchronous
                    // Realm transaction, and the callback is invoked after it through
                    // ResultCallbackAdapter.
                    BelsatroRealmHelper.transaction(new ParticipantVoteTransaction(0, list))
                            .onAfterTransaction(new ResultCallbackAdapter(callback, 0))
                            .runTransactionAsync();
                    return;
                }
            case 16:
                {
                    ContestShareFragment fragment = (ContestShareFragment) target;
                    FragmentActivity activity = (FragmentActivity) argument;
                    // The content view is rendered to a bitmap and saved as JPEG at quality 90 to
                    // a share file. That file is kept in fragment.tempFile before the share intent
                    // is built from it.
                    Bitmap bitmap = BelsatroUtil.view(fragment.contentView).loadBitmap();
                    File file = fragment.tempFile = BelsatroUtil.share().getShareImageFile();
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    ImageLoader.getInstance().saveBitmap(bitmap, file, format, 90);
                    BelsatroUtil.share().getShareIntent(activity, null, fragment.tempFile, new ShareCallback(activity, 4));
                    return;
                }
            case 17:
                {
                    ParticipantRatingFragment fragment = (ParticipantRatingFragment) target;
                    BelsatroRatingConfig config = (BelsatroRatingConfig) argument;
                    // 0 is View.VISIBLE, so the sub-rating bar shows only when the config has sub
                    // ratings.
                    fragment.subRatingBar.setVisibility(config.hasSubRatings() ? 0 : gone);
                    return;
                }
            case 18:
                {
                    ConventionNotificationSettingsView view = (ConventionNotificationSettingsView) target;
                    BelsatroTimeSlotData timeSlot = (BelsatroTimeSlotData) argument;
                    // The new slot is bound while the card is hidden, before it fades back in.
                    view.cardAnimator.bindWithImage(timeSlot, view.venue, "order_time");
                    view.animateCard(true, null);
                    return;
                }
            case 19:
                {
                    ChatFragment controller = (ChatFragment) target;
                    ImageView image = (ImageView) argument;
                    controller.getClass();
                    // Scale runs from 0.8 to 1.0 and back, and the color filter runs from white to
                    // near-black and back, each over 1000 ms. A repeat count of -1 repeats
                    // forever, and playTogether keeps all three in step. The AnimatorSet is not
                    // stored anywhere, so it cannot be cancelled later from this branch.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX", new float[]{0.8F, 1.0F, 0.8F});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY", new float[]{0.8F, 1.0F, 0.8F});
                    scaleX.setRepeatCount(-1);
                    scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleX.setDuration(1000L);
                    scaleY.setRepeatCount(-1);
                    scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleY.setDuration(1000L);
                    ObjectAnimator colorAnimator = ObjectAnimator.ofObject(image, "colorFilter", new ArgbEvaluator(),
                            Integer.valueOf(Color.argb(255, 255, 255, 255)),
                            Integer.valueOf(Color.argb(255, 10, 10, 10)),
                            Integer.valueOf(Color.argb(255, 255, 255, 255)));
                    colorAnimator.setRepeatCount(-1);
                    colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    colorAnimator.setDuration(1000L);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(scaleX, scaleY, colorAnimator);
                    animatorSet.start();
                    return;
                }
            case 20:
                {
                    ImageUploadFragment fragment = (ImageUploadFragment) target;
                    ImageRequest request = (ImageRequest) argument;
                    // The listener is attached before load() so that the result reaches
                    // fragment.imageLoadCallback.
                    request.downloadListener = fragment.imageLoadCallback;
                    fragment.appState.load(request);
                    return;
                }
            case 21:
                {
                    ImageLoadCallback callback = (ImageLoadCallback) target;
                    Bitmap bitmap = (Bitmap) argument;
                    // callback.owner must be an ImageUploadFragment. The progress view is hidden
                    // before the bitmap is shown.
                    ImageUploadFragment fragment = (ImageUploadFragment) callback.target;
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.cropView.setImageBitmap(bitmap);
                    return;
                }
            case 22:
                {
                    BelsatroSearchView searchView = (BelsatroSearchView) target;
                    String query = (String) argument;
                    ResultCallback callback = searchView.searchListener;
                    // With no search listener set, the query is dropped.
                    if (callback != null) {
                        callback.onResult(query);
                    }
                    return;
                }
            case 23:
                {
                    SupEditFragment fragment = (SupEditFragment) target;
                    View selected = (View) argument;
                    // All three options are enabled first and then the selected view is disabled,
                    // so when it is one of the three it ends up the only disabled one.
                    fragment.optionFirst.setEnabled(true);
                    fragment.optionThird.setEnabled(true);
                    fragment.optionSecond.setEnabled(true);
                    selected.setEnabled(false);
                    return;
                }
            case 24:
                {
                    VideoEmbedView posterCallback = (VideoEmbedView) target;
                    Bitmap poster = (Bitmap) argument;
                    EmbedWebChromeClient webChromeClient = posterCallback.embedView.webChromeClient;
                    // A null poster is replaced by a 1x1 bitmap in the loader's config, so this
                    // branch always assigns a default poster.
                    if (poster != null) {
                        webChromeClient.defaultVideoPoster = poster;
                    } else {
                        webChromeClient.getClass();
                        webChromeClient.defaultVideoPoster = Bitmap.createBitmap(1, 1, ImageLoader.BITMAP_CONFIG);
                    }
                    return;
                }
            case 25:
                // Forwards the argument to the listener held in target as the transaction result.
                BelsatroRealm.notifyResult((BelsatroRealmHelper.TransactionResultListener) target, argument);
                return;
            case 26:
                {
                    MessageBus bus = (MessageBus) target;
                    Message message = (Message) argument;
                    // Callbacks run while the callbacks lock is held. Another thread that
                    // registers or unregisters waits until every callback returns. The loop walks
                    // a snapshot of the keys, so a callback may add or remove callbacks.
                    synchronized (bus.callbacks) {
                        for (Handler.Callback callback : new ArrayList<Handler.Callback>(bus.callbacks.keySet())) {
                            // Each callback gets its own copy from Message.obtain, so one callback
                            // that recycles or changes its message does not affect the next.
                            callback.handleMessage(Message.obtain(message));
                        }
                    }
                    return;
                }
            case 27:
                {
                    Map values = (Map) target;
                    DataListener listener = (DataListener) argument;
                    // A null map is replaced by an empty HashMap, so the listener always receives
                    // a map.
                    if (values != null) {
                        listener.onData(values);
                    } else {
                        listener.onData(new HashMap<>());
                    }
                    return;
                }
            case 28:
                {
                    ImageLoader loader = (ImageLoader) target;
                    ImageRequest request = (ImageRequest) argument;
                    Bitmap.Config config = ImageLoader.BITMAP_CONFIG;
                    // Hands the request to the loader's preload path.
                    loader.preload(request);
                    return;
                }
            default:
                {
                    View view = (View) target;
                    ImageRequest request = (ImageRequest) argument;
                    Bitmap.Config config = ImageLoader.BITMAP_CONFIG;
                    // The request's loading placeholder is set as the image of an ImageView and as
                    // the background of any other view.
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(request.loadingResId);
                    } else {
                        view.setBackgroundResource(request.loadingResId);
                    }
                    return;
                }
        }
    }
}
