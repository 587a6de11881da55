/*
 * Runs one of many unrelated small jobs as a Runnable, chosen by the integer kind given at
 * construction. Each branch casts the three Object operands to the types it needs, so a caller
 * must pair each kind with operands of those types or run fails with a ClassCastException. The
 * branches cover camera preview and capture sessions, font and image loading, preference writes,
 * fragment transitions, task queue results and contest voting. Several branches hand their result
 * to StateHolder.execute instead of calling back directly. Any kind without its own case, 3
 * included, falls to the default branch for the contest participant presenter.
 */
package app.callback;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import app.base.CameraError;
import app.base.CaptureRequestInfo;
import app.base.EmojiProviderLookup;
import app.base.SurfaceSession;
import app.base.ViewVisibility;
import app.capture.CaptureSessions;
import app.capture.SessionHolder;
import app.capture.ShareTopRunnable;
import app.common.FontProviderConfig;
import util.StringUtils;
import app.concurrent.FutureResult;
import app.contest.ui.ParticipantAdapter;
import app.contest.vote.ContestDataPresenter;
import app.core.AlertDialogData;
import app.core.LiveDataHolder;
import app.core.ParsedKey;
import app.core.StateHolder;
import app.core.tasks.ContainerOperation;
import app.core.tasks.EpicenterHolder;
import app.core.tasks.FragmentAnimator;
import app.core.tasks.TransitionOwner;
import app.diagnostics.CameraLog;
import app.dispatch2.DispatchEntry;
import app.dispatch2.ShareTask;
import app.dispatch2.ThreadRouter;
import app.emoji.FontProvider;
import app.emoji.FontResult;
import app.emoji.InitCallback;
import app.events.CaptureListener;
import app.events.ViewState;
import app.font2.FontManager;
import app.futures.ResultCompleter;
import app.geolocation.CallbackPost;
import app.image.UploadImageRequest;
import logging.Logger2;
import app.preview.SurfaceCallback;
import app.preview.SurfaceViewHolder;
import app.results.CaptureResult;
import app.sorting.SortComparator;
import app.state.StateManager;
import app.ui.util.ResultCallback;
import app.upload.ImageDataLoader;
import app.upload.ImageDataUpdater;
import app.upload.ImageUploadFragment;
import util.ObjectUtil;
import app.vote.CallbackRunnable;
import app.vote.UtilCallbackRunnable;
import app.vote.VoteCheckTransaction;
import app.vote.VoteRequest;
import app.vote.VoteService;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import image.ImageLoader;
import image.ImageRequest;
import scheduling.ExecutionListener;
import scheduling.ExecutionQueue;
import scheduling.QueuedTask;
import scheduling.ScheduledTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public final class ParticipantBindTask implements Runnable {
    /**
     * Selects the branch in run; the meaning and required type of first, second and third depend
     * entirely on this value.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ParticipantBindTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        boolean canVoteRemote;
        switch (this.kind) {
            case 0:
                PreviewController previewController = (PreviewController) this.first;
                // The listener is added to the list and mapped to its executor together, so every
                // registered listener has an executor to be called on.
                previewController.listeners.entries.add((CaptureListener) this.third);
                previewController.listeners.executors.put((CaptureListener) this.third, (Executor) this.second);
                break;
            case 1:
                EmbedInfo embedInfo = (EmbedInfo) this.first;
                ResultCompleter resultCompleter = (ResultCompleter) this.second;
                CaptureRequestInfo captureRequestInfo = (CaptureRequestInfo) this.third;
                // When the camera is inactive, the session is closed under its own lock so that
                // the closed result is taken from a stable state. The caller's completer then
                // fails with a CameraError and the request is never handed to the handler.
                if (!embedInfo.active) {
                    CaptureResult closedResult;
                    synchronized (embedInfo.session) {
                        embedInfo.session.close();
                        closedResult = CaptureResult.of(embedInfo.session);
                    }
                    embedInfo.setResult(closedResult);
                    resultCompleter.fail(new CameraError("Camera is not active."));
                    break;
                } else {
                    // The request info is recorded before the handler receives the request and
                    // completer, and the preview resumes only after that hand-off.
                    embedInfo.setResult(captureRequestInfo);
                    embedInfo.handler.handle(captureRequestInfo.getRequest(), resultCompleter);
                    embedInfo.preview.resume();
                    break;
                }
            case 2:
                CaptureSessions.configure(((SessionHolder) this.first).owner, (CameraCaptureSession) this.second, (Surface) this.third);
                break;
            case 4:
                ViewState previousState = (ViewState) this.second;
                ViewState newState = (ViewState) this.third;
                // Removes the earlier observer, if any, before adding the new one, so at most one
                // of the two stays attached after the swap.
                if (previousState != null) {
                    ((LiveDataHolder) this.first).liveData.removeObserver(previousState);
                }
                ((LiveDataHolder) this.first).liveData.observeForever(newState);
                break;
            case 5:
                // Runs second when the router reports the main thread and third otherwise; exactly
                // one of the two runnables runs.
                if (((ThreadRouter) this.first).onMainThread) {
                    ((Runnable) this.second).run();
                    break;
                } else {
                    ((Runnable) this.third).run();
                    break;
                }
            case 6:
                ObjectUtil.consume(((StateHolder) this.first).second);
                throw null;
            case 7:
                ((DispatchEntry) this.second).apply(this.first, (Map.Entry) this.third);
                break;
            case 8:
                SurfaceViewHolder surfaceViewHolder = (SurfaceViewHolder) this.first;
                SurfaceSession surfaceSession = (SurfaceSession) this.second;
                ShareTask shareTask = (ShareTask) this.third;
                SurfaceCallback surfaceCallback = surfaceViewHolder.surfaceCallback;
                // Any earlier surface request is released before the new one is handled, so only
                // one request is held at a time.
                SurfaceSession previousSession = surfaceCallback.request;
                if (previousSession != null) {
                    Objects.toString(previousSession);
                    CameraLog.debug("SurfaceViewImpl");
                    surfaceCallback.request.release();
                }
                // If the surface was invalidated, the flag is cleared and the new session is
                // released and completed with null instead of being attached.
                if (surfaceCallback.invalidated) {
                    surfaceCallback.invalidated = false;
                    surfaceSession.release();
                    surfaceSession.completer.set(null);
                } else {
                    surfaceCallback.request = surfaceSession;
                    surfaceCallback.completionTask = shareTask;
                    Size resolution = surfaceSession.resolution;
                    surfaceCallback.targetSize = resolution;
                    // The new request, completion task and target size are stored and
                    // surfaceProvided is reset before the attach attempt. If the attach fails, the
                    // SurfaceView holder is asked for a buffer of the session's resolution.
                    surfaceCallback.surfaceProvided = false;
                    if (!surfaceCallback.tryAttachSurface()) {
                        CameraLog.debug("SurfaceViewImpl");
                        surfaceCallback.owner.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
                    }
                }
                break;
            case 9:
                FontProviderConfig fontProviderConfig = (FontProviderConfig) this.first;
                ScheduledTask scheduledTask = (ScheduledTask) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    // A null lookup result is turned into a RuntimeException so that it follows
                    // the same failure path as any error thrown while loading.
                    FontResult providerResult = EmojiProviderLookup.findProvider(fontProviderConfig.authority);
                    if (providerResult == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontProvider fontProvider = providerResult.provider;
                    // The executor is set under the provider's lock before load starts, so the
                    // provider already has it when InitCallback is handed over.
                    synchronized (fontProvider.lock) {
                        fontProvider.executor = threadPoolExecutor;
                    }
                    providerResult.provider.load(new InitCallback(scheduledTask, threadPoolExecutor));
                    break;
                } catch (Throwable th) {
                    // Any Throwable from the lookup or the load fails the scheduled task and shuts
                    // the pool down; on success the pool is left running.
                    scheduledTask.fail(th);
                    threadPoolExecutor.shutdown();
                    break;
                }
            case 10:
                List list = (List) this.first;
                ContainerOperation containerOperation = (ContainerOperation) this.second;
                // The visibility is applied only while the operation is still in the pending list.
                // Removing it first means that running this again for the same operation does
                // nothing.
                if (list.contains(containerOperation)) {
                    list.remove(containerOperation);
                    ViewVisibility.applyState(containerOperation.visibility, containerOperation.fragment.view);
                    break;
                }
                break;
            case 11:
                View view = (View) this.second;
                Rect rect = (Rect) this.third;
                EpicenterHolder.setEpicenter(view, rect);
                break;
            case 12:
                TransitionOwner transitionOwner = (TransitionOwner) this.first;
                View transitionView = (View) this.second;
                FragmentAnimator fragmentAnimator = (FragmentAnimator) this.third;
                // The container's view transition is ended before the animator is told it is
                // complete.
                transitionOwner.container.endViewTransition(transitionView);
                fragmentAnimator.complete();
                break;
            case 13:
                throw null;
            case 14:
                ExecutionQueue executionQueue = (ExecutionQueue) this.first;
                Future future = (FutureResult) this.second;
                QueuedTask queuedTask = (QueuedTask) this.third;
                // Starts as true, so a failed or interrupted wait on the future reports true to
                // the listeners.
                boolean needsReschedule = true;
                try {
                    needsReschedule = ((Boolean) future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused) {
                }
                synchronized (executionQueue.lock) {
                    ParsedKey parseKey = new ParsedKey(queuedTask.key);
                    String taskName = parseKey.name;
                    // The task is removed only if the queue still maps this name to this exact
                    // task, so a newer task registered under the same name is kept.
                    if (executionQueue.getTask(taskName) == queuedTask) {
                        executionQueue.removeTask(taskName);
                    }
                    StateManager.instance();
                    Iterator it = executionQueue.listeners.iterator();
                    while (it.hasNext()) {
                        ((ExecutionListener) it.next()).onResult(parseKey, needsReschedule);
                    }
                }
                break;
            case 15:
                BelsatroScreenActivity belsatroScreenActivity = (BelsatroScreenActivity) this.first;
                String targetFrameIdKey = (String) this.second;
                BelsatroNavigationData belsatroNavigationData = (BelsatroNavigationData) this.third;
                // The pending drawer action is cleared before navigation opens.
                belsatroScreenActivity.pendingDrawerAction = null;
                belsatroScreenActivity.openNavigation(targetFrameIdKey, belsatroNavigationData);
                break;
            case 16:
                ParticipantAdapter participantAdapter = (ParticipantAdapter) this.first;
                BelsatroContestData belsatroContestData = (BelsatroContestData) this.second;
                List participants = (List) this.third;
                BelsatroContestConfig belsatroContestConfig = null;
                if (belsatroContestData != null) {
                    participantAdapter.style = belsatroContestData.getStyle();
                    // A non-null contest data object must have a contest config, because the
                    // config is used with no null check. The ordering's position style, when
                    // present, overrides the contest style set just above.
                    belsatroContestConfig = belsatroContestData.getContestConfig();
                    BelsatroContestOrderingData ordering = belsatroContestConfig.getOrdering();
                    if (ordering != null) {
                        participantAdapter.style = ordering.getPositionStyle();
                        participantAdapter.positions = ordering.getPositions();
                    }
                }
                // Without contest data or config, shareTopX is 0 and nothing is shared.
                int shareTopX = belsatroContestConfig != null ? belsatroContestConfig.getShareTopX() : 0;
                if (participants != null && shareTopX > 0) {
                    // Sorts the caller's list in place. Example: shareTopX 3 with 10 participants
                    // shares the first 3 after sorting, and with 2 participants shares both.
                    Collections.sort(participants, new SortComparator(4));
                    // The sublist is a view of participants, so that list must not be structurally
                    // changed before the main thread uses it.
                    List subList = participants.subList(0, Math.min(shareTopX, participants.size()));
                    StateHolder.execute(new ShareTopRunnable(participantAdapter, subList, shareTopX, 4));
                    break;
                }
                break;
            case 17:
                ImageUploadFragment imageUploadFragment = (ImageUploadFragment) this.first;
                String title = (String) this.second;
                String description = (String) this.third;
                // The sources are tried in order: an image URI starts an upload; else a non-blank
                // participant key runs the save transaction; else a missing image id is only
                // logged; else an existing image's data is updated.
                if (imageUploadFragment.imageUri != null) {
                    UploadImageRequest uploadImageRequest = new UploadImageRequest(imageUploadFragment.requestId, imageUploadFragment.imageUri, title);
                    uploadImageRequest.resultListener = new ImageDataLoader(imageUploadFragment, 4);
                    uploadImageRequest.execute();
                } else if (!StringUtils.isBlank(imageUploadFragment.participantKey)) {
                    BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new ImageSaveTransaction(22, imageUploadFragment, title, description)).onResult(new ImageDataUpdater(imageUploadFragment, title, description, 0)).runTransactionAsync();
                } else if (imageUploadFragment.imageId == null || TextUtils.isEmpty(imageUploadFragment.imageId)) {
                    Logger2.log(imageUploadFragment.logTag, "Unknown cropImageView / participant save", 1, false, new Object[0]);
                } else {
                    BelsatroRealmHelper.transaction(new ImageDataUpdater(imageUploadFragment, title, description, 1)).onResult(new ImageDataUpdater(imageUploadFragment, title, description, 2)).runTransactionAsync();
                }
                // The activity is finished in every branch, right after any asynchronous upload or
                // transaction has been started.
                imageUploadFragment.finishActivity();
                break;
            case 18:
                ImageLoader imageLoader = (ImageLoader) this.first;
                View targetView = (View) this.second;
                ImageRequest imageRequest = (ImageRequest) this.third;
                // The view is held weakly so that a pending load does not keep it reachable.
                WeakReference weakReference = new WeakReference(targetView);
                // A thumbnail request that is already cached is applied to the view at once; any
                // other request goes through the loading path below.
                if (!imageRequest.isThumbnail || !imageLoader.isCached(imageRequest)) {
                    ImageRequest thumbnail = imageRequest.thumbnail;
                    // An uncached request that has a thumbnail loads only the thumbnail here. The
                    // ShareTask listener carries the loader, the full request and the view
                    // reference. A thumbnail with a key is applied directly, otherwise it is
                    // loaded from a non-blank URL.
                    if (!imageLoader.isCached(imageRequest) && thumbnail != null) {
                        thumbnail.loadListener = new ShareTask(imageLoader, imageRequest, weakReference, 7);
                        if (thumbnail.key != null) {
                            imageLoader.log("ImageThumbnail[DATA] for[%s]", thumbnail.thumbnailOf);
                            imageLoader.applyTo(targetView, imageRequest.thumbnail);
                            break;
                        } else {
                            if (!StringUtils.isBlank(thumbnail.url)) {
                                imageLoader.log("ImageThumbnail[%s]", imageRequest.thumbnail.url);
                                imageLoader.loadInto(imageRequest.thumbnail, weakReference);
                            }
                            break;
                        }
                    }
                    // Reached when the request is cached or has no thumbnail, so the full request
                    // is loaded into the weakly held view.
                    imageLoader.loadInto(imageRequest, weakReference);
                    break;
                } else {
                    imageLoader.log("AssignImmediately[%s]", imageRequest.url);
                    imageLoader.applyTo(targetView, imageRequest);
                    break;
                }
            case 19:
                ImageLoader loader = (ImageLoader) this.first;
                ImageRequest request = (ImageRequest) this.second;
                WeakReference viewRef = (WeakReference) this.third;
                loader.loadInto(request, viewRef);
                break;
            case 20:
                ((PreferenceStore) this.first).putString((String) this.second, (String) this.third);
                break;
            case 21:
                ((PreferenceStore) this.first).putBoolean((String) this.second, (Boolean) this.third);
                break;
            case 22:
                ((PreferenceStore) this.first).putLong((String) this.second, (Long) this.third);
                break;
            case 23:
                ((PreferenceStore) this.first).putInt((String) this.second, (Integer) this.third);
                break;
            case 24:
                ((PreferenceStore) this.first).putFloat((String) this.second, (Float) this.third);
                break;
            case 25:
                BelsatroContestData votedContest = (BelsatroContestData) this.first;
                BelsatroParticipantData belsatroParticipantData = (BelsatroParticipantData) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;
                // A null or false answer from the local free-vote check falls back to
                // VoteService.canVotePaid. The result is delivered to the callback through
                // StateHolder.execute.
                Boolean canVoteFree = (Boolean) BelsatroRealmHelper.read(new VoteCheckTransaction(votedContest, belsatroParticipantData, 0)).getData();
                if (canVoteFree == null || !canVoteFree.booleanValue()) {
                    canVoteRemote = VoteService.canVotePaid(votedContest, belsatroParticipantData);
                } else {
                    canVoteRemote = true;
                }
                StateHolder.execute(new CallbackRunnable(resultCallback, canVoteRemote, 0));
                break;
            case 26:
                VoteService voteService = (VoteService) this.first;
                BelsatroContestData ratedContest = (BelsatroContestData) this.second;
                ResultCallback ratingCallback = (ResultCallback) this.third;
                ArrayList ratings;
                // The pending ratings are copied and cleared together under the map's lock, so
                // ratings added later start a fresh batch.
                synchronized (voteService.observedKeys) {
                    ratings = new ArrayList<>(voteService.observedKeys.values());
                    voteService.observedKeys.clear();
                }
                BelsatroRatingConfig rating = ratedContest.getContestConfig().getRating();
                boolean allRatingsRequired;
                if (rating != null) {
                    allRatingsRequired = rating.isAllRatingsRequired();
                } else {
                    allRatingsRequired = false;
                }
                boolean submitted;
                // Example: with all ratings required, 5 participants and 3 ratings, submitted is
                // false; with 5 or more ratings it is true. When ratings are not required,
                // submitted is always true.
                if (allRatingsRequired && ratings.size() >= ratedContest.getParticipantCount()) {
                    submitted = true;
                } else {
                    submitted = !allRatingsRequired;
                }
                voteService.resultListener = ratingCallback;
                // The outcome is cached per contest key before any vote is sent.
                VoteService.resultCache.put(ratedContest.getKey(), submitted);
                if (submitted) {
                    for (VoteRequest voteRequest : (ArrayList<VoteRequest>) ratings) {
                        voteService.sendPendingVote(voteRequest, null);
                    }
                } else {
                    // On a refused submission the listener is cleared again and the callback is
                    // told through UtilCallbackRunnable. The snapshot is not put back into
                    // observedKeys.
                    voteService.resultListener = null;
                    StateHolder.execute(new UtilCallbackRunnable(ratingCallback, 0));
                }
                voteService.log("submitContestRatings() c[%s]: %d isSubmitted: %s", ratedContest.getKey(), ratings.size(), submitted);
                break;
            case 27:
                View headerView = (View) this.second;
                ViewGroup headerContainer = (ViewGroup) this.third;
                // The translation is reset and the header detached from its current parent,
                // because a view that still has a parent cannot be added to another ViewGroup.
                headerView.setTranslationY(0.0F);
                ViewGroup parent = (ViewGroup) headerView.getParent();
                if (parent != null) {
                    parent.removeView(headerView);
                }
                ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
                // The container's height is set to the header's height before the header is added
                // back.
                layoutParams.height = BelsatroUtil.view().getViewHeight(headerView);
                headerContainer.setLayoutParams(layoutParams);
                headerContainer.addView(headerView);
                Logger2.d("C-StickyHeaderFrame", "Returned to adapter");
                break;
            case 28:
                FontManager fontManager = (FontManager) this.first;
                String fontName = (String) this.second;
                ResultCallback fontCallback = (ResultCallback) this.third;
                Typeface typeface = null;
                // The font is read from the manager's cache directory. A missing file or a
                // creation error leaves typeface null, and the error case is logged.
                File file = new File(fontManager.cacheDir, fontName);
                if (file.exists()) {
                    try {
                        typeface = Typeface.createFromFile(file);
                    } catch (Exception e) {
                        fontManager.logError(e, "Error creating typeface from file");
                    }
                }
                // Only a non-null typeface is cached, under the manager's cache lock.
                if (typeface != null) {
                    synchronized (fontManager.typefaceCache) {
                        fontManager.typefaceCache.put(fontName, typeface);
                    }
                }
                // The callback is always posted, with a null typeface when loading failed.
                StateHolder.execute(new CallbackPost(8, fontCallback, typeface));
                break;
            default:
                ContestDataPresenter contestDataPresenter = (ContestDataPresenter) this.first;
                List loadedParticipants = (List) this.second;
                FutureTask futureTask = (FutureTask) this.third;
                // A null list keeps the presenter's current participants, but the ready
                // notification and task completion still happen.
                if (loadedParticipants != null) {
                    contestDataPresenter.updateParticipants(loadedParticipants);
                }
                contestDataPresenter.notifyParticipantsReady();
                contestDataPresenter.completeTask2(futureTask, true, "Participants load ready");
                break;
        }
    }
}
