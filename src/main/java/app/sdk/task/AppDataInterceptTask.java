/*
 * Bundles many unrelated callbacks into one class: UI error and data handlers, Realm write
 * transactions, Crashlytics component setup, deferred-dependency handlers and Play services task
 * continuations. The behaviour of an instance is fixed by the target object and the integer id
 * given at construction. Most callback methods switch on callbackId, cast target to the type that
 * branch works on and forward to it, so a caller must pair each id with a target of the right type
 * for the method that will fire. The class keeps no mutable state of its own; every effect lands
 * on the target, on the Realm passed in, or on shared singletons such as the SDK instance and the
 * API client. The largest path is create, which builds the crash reporting core, loads its
 * settings, installs a default uncaught exception handler and registers a second instance of this
 * class, with id 1, to connect remote config to crash metadata.
 */
package app.sdk.task;

import account.DeviceTokenRequest;
import account.FetchUserRequest;
import account.ProfileSyncRequest;

import androidx.activity.result.ActivityResult;
import app.ui.util.ResultCallback;

import analytics.AnalyticsBridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import app.auth4.CredentialHandler;

import app.callback.ColorUtils;
import app.callback.ComplexColor;
import app.callback.TaskRegistry;
import app.callback.TimedTask;
import app.callback.TimeoutConstants;
import app.callback.VoidTask;
import app.callback.ZslController;

import app.contest.ui5.ContestFragment;

import app.contest.vote.ContestParticipantsFragment;
import app.contest.vote.ContestVoteLayout;
import app.contest.vote.ParticipantAdapter;
import app.contest.vote.VoteChangeListener;

import app.auth.ui.ContentFragment;

import app.core.tasks.RatingSetup;

import data.loader.DataCallback;
import data.loader.ErrorCallback;

import app.events.Delegate;
import app.events.EventRelay;

import app.firebasesync.UpdateListener;

import app.geolocation.CallbackPost;

import app.image.UpdateImageRequest;
import app.image.UploadImageRequest;

import androidx.core.view.ViewCompat;

import app.net.BelsatroApi;
import app.net.SuccessListener;

import app.purchasehistory.PurchaseHistoryFragment;

import app.sdk.callbacks.EventAction;
import app.sdk.callbacks.EventHolder;
import app.sdk.callbacks.SdkCallbackRouter;

import app.shop2.ShopScreen;

import app.shop3.ShopFragment;

import app.splash.ArticleScreen;

import app.sup.SupArticleFragment;
import app.sup.SupItemHolder;

import app.ui.util.StyleLookup;

import app.video.VideoEmbedView;

import app.view2.ViewFilter;

import article.FetchArticleRequest;

import async.ResultFuture;

import auth.AuthException;

import builders.IntentBuilder;

import camera.FrameCounter;
import camera.ImageFrame;
import camera.PendingTask;
import camera.ThrowableLog;

import capture.FrameProcessor;

import kotlin.jvm.internal.Intrinsics;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.StartScreenHelper;
import belsatro.sdk.core.UserSession;

import collection.CollectionGate;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.web.request.BaseRequest;
import com.belsatro.sdk.util.engine.SimpleLinkEngine;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;
import com.belsatro.studio.splash.SplashActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.internal.auth_api.zbe;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.gson.JsonObject;
import com.ortiz.touchview.TouchImageView;

import app.core.AlertDialogData;
import app.core.DispatchAdapter;
import app.core.StateHolder;
import common.ThreadChecks;

import components.ComponentCreator;
import components.TaskExecutor;

import config.ConfigContainer;
import config.ConfigFetcher;
import config.ConfigSnapshot;
import config.ConfigStore;
import config.ConfigUpdates;

import configinterop.ConfigInterop;

import configregistry.ConfigComponent;

import contest.FetchVoteCountsRequest;
import contest.RemoveParticipationRequest;

import app.convo.request.DeleteConvoRequest;
import app.convo.request.FetchConvoDataRequest;
import app.convo.request.PostConvoChannelRequest;

import crash.CrashEventListener;

import crashcore.AwaitUtil;
import crashcore.BuildIdEntry;
import crashcore.CrashController;
import crashcore.CrashReporterCore;
import crashcore.CrashWorker;
import crashcore.DeviceIdManager;
import crashcore.ExceptionCallback;
import crashcore.ReportEntry;
import crashcore.ResourceUtil;
import crashcore.SessionIdGenerator;
import crashcore.SessionSubscriber;
import crashcore.TaskContinuation;
import crashcore.UncaughtHandler;

import credentials.CredentialSaver;

import dispatch.EventInvoker;

import encoding.Encodings;

import event.Function;

import firebase.AppUtil;

import futures.AsyncTransform;
import futures.Futures;

import http.RequestFactory;

import image.BitmapCallback;

import imageload.LoadUtil;

import imagereader.ImageSource;
import imagereader.ResultListener;

import inject.DeferredCallback;
import inject.DeferredValue;
import inject.ValueProvider;

import installations.InstallationIdSource;

import interop.InteropComponent;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import listeners.ListenerAction;

import logging.Logger2;

import logs.LogStore;

import messaging.IntentHandler;
import messaging.TaskCompletionHolder;

import nativecrash.ConfigListener;
import nativecrash.NativeComponent;
import nativecrash.NativeComponentProxy;

import org.json.JSONArray;
import org.json.JSONObject;

import profile.ProfileScreen;

import recording.CrashRecorder;

import refs.ReferenceHolder;

import registry.ComponentRegistry;

import remote.SettingsCall;

import remoteconfig.ConfigDeferredProxy;

import requests.ReloadingRequest;

import result.Outcome;
import result.ResolutionRequiredException;

import runnables.TaskRunnable;

import scheduling.CrashHandlerSetup;

import sessions.SessionEvent;
import sessions.SessionEventTransformer;
import sessions.SessionEvents;

import settings.SettingsDefaults;

import settingsdata.SettingsData;
import settingsdata.SettingsHelper;
import settingsdata.SettingsRequest;

import app.dispatch2.ShareTask;

import signin.SignInResult;

import stacktrace.TrimStrategy;

import startup.StartupTask;

import state.StateValue;

import subscribers.Dependency;
import subscribers.SubscriberName;
import subscribers.SubscriberRegistry;

import survey.input.SurveyTextInput;

import sync.Gate;

import app.concurrent.TaskCallable;

import util.StringUtils;

import trimming.StackTrimmer;
import trimming.TrimChain;

import util.ObjectUtil;

import view.ViewCallback;

import app.webview.EmbedWebViewClient;

import video.SeekListener;

import app.video2.ExoPlayerView;

/**
 * One object stands in for many single-method callbacks: the pair of target and callbackId picks
 * what happens. An id means something different in each method. Id 1 resets a swipe container in
 * onError, hooks up a config listener in handle, and is rejected as a side sheet state in accept.
 * A target of the wrong type is only caught by the cast inside the method, as a ClassCastException
 * when the callback fires, not when the object is built.
 */
public final class AppDataInterceptTask implements ListenerAction, DataCallback, BitmapCallback, ViewCallback,
        Realm.Transaction, BelsatroRealmHelper.BelsatroTransaction, UpdateListener,
        BelsatroRealmHelper.TransactionSuccessListener, StyleLookup, BelsatroRealmHelper.TransactionResultListener,
        SuccessListener, ResultCallback, OnCompleteListener, ComponentCreator, DeferredCallback, Continuation,
        SuccessContinuation, Function, EventInvoker, ViewFilter, AsyncTransform, ResultListener, ErrorCallback,
        SeekListener {

    /**
     * Branch selector for the switching methods. In accept it is used directly as the side sheet
     * state. In invoke it is passed through as an argument to dispatch. Ids that match no case
     * fall into each switch's default branch, so an unexpected id runs the default code rather
     * than doing nothing.
     */
    public final int callbackId;
    /**
     * The object the callback acts on. Its required runtime type depends on which interface method
     * is called and with which id. It is final and never reassigned.
     */
    public final Object target;

    /**
     * No check is made here that target suits callbackId; a mismatch surfaces later as a cast
     * failure inside the callback.
     */
    public AppDataInterceptTask(Object target, int callbackId) {
        this.callbackId = callbackId;
        this.target = target;
    }

    @Override
    public void onBitmapLoaded(String key, Bitmap bitmap) {
        // The cast ignores callbackId, so any instance that receives this callback must hold a
        // VideoEmbedView. The getClass() call on the next line, like the others in this class,
        // throws NullPointerException for a null target before any work starts.
        VideoEmbedView videoEmbedView = (VideoEmbedView) this.target;
        videoEmbedView.getClass();
        // The bitmap is handed on through StateHolder.execute instead of being applied in this
        // callback; key is not used.
        StateHolder.execute(new RatingSetup(24, videoEmbedView, bitmap));
    }

    /**
     * Async transform step. Ids 0 and 1 start a TimedTask through a new SdkCallbackRouter. Any
     * other id ignores its input and hands back the future already held by the PendingTask target.
     */
    @Override
    public ResultFuture apply(Object obj) {
        switch (this.callbackId) {
            case 0:
                TimeoutConstants timeoutConstants = (TimeoutConstants) this.target;
                Boolean result = (Boolean) obj;
                timeoutConstants.getClass();
                // Only Boolean.TRUE reaches the scheduling branch; both false and a null input
                // yield a future completed with null.
                if (!Boolean.TRUE.equals(result)) {
                    return Futures.completed(null);
                } else {
                    timeoutConstants.getClass();
                    SdkCallbackRouter router = new SdkCallbackRouter(1);
                    Set entries = TaskRegistry.ENTRIES;
                    new TimedTask(0L, router);
                    timeoutConstants.getClass();
                    throw null;
                }
            case 1:
                VoidTask voidTask = (VoidTask) this.target;
                Void ignored = (Void) obj;
                voidTask.getClass();
                SdkCallbackRouter router2 = new SdkCallbackRouter(4);
                Set entries2 = TaskRegistry.ENTRIES;
                // This TimedTask is given the VoidTask.DELAY delay, whereas the id 0 branch passes
                // a delay of zero.
                new TimedTask(VoidTask.DELAY, router2);
                voidTask.getClass();
                throw null;
            default:
                // Default branch: the input Void is discarded and the result is whatever future
                // the PendingTask already stores, so its completion is driven elsewhere.
                PendingTask pendingTask = (PendingTask) this.target;
                Void unused = (Void) obj;
                StateValue initial = StateValue.INITIAL;
                return pendingTask.future;
        }
    }

    @Override
    public void onImageReady(ImageSource imageSource) {
        // The whole body sits in a catch-all that rethrows through sneakyThrow.
        // AutoCloseable.close() in the default branch declares a checked Exception, and this lets
        // it escape a method that declares none, without wrapping.
        try {
            switch (this.callbackId) {
                case 0:
                    ZslController zslController = (ZslController) this.target;
                    zslController.getClass();
                    try {
                        // acquireLatest can return null when no image is queued, and that case is
                        // skipped. An IllegalStateException thrown by the reader is logged at
                        // debug level and the frame is dropped.
                        ImageFrame frame = imageSource.acquireLatest();
                        if (frame != null) {
                            // Frames build up in the controller's frameBuffer; nothing in this
                            // branch removes or closes them, so ownership passes to the
                            // controller.
                            zslController.frameBuffer.add(frame);
                        }
                    } catch (IllegalStateException e) {
                        e.getMessage();
                        Logger2.debug("ZslControlImpl");
                    }
                    break;
                case 1:
                    FrameCounter frameCounter = (FrameCounter) this.target;
                    // The counter is bumped under the counter's own lock so concurrent image
                    // callbacks do not lose increments. process runs after the lock is released,
                    // so it does not hold the lock while handling the image.
                    synchronized (frameCounter.lock) {
                        frameCounter.count++;
                    }
                    frameCounter.process(imageSource);
                    break;
                default:
                    FrameProcessor frameProcessor = (FrameProcessor) this.target;
                    frameProcessor.getClass();
                    try {
                        // Every outcome of this branch ends with ThreadChecks.verify() and
                        // consuming frameProcessor.pending: a frame acquired, null, or
                        // IllegalStateException. Only the success path has a frame to close, and
                        // it closes it before leaving.
                        AutoCloseable frame = imageSource.acquireLatest();
                        if (frame != null) {
                            ThreadChecks.verify();
                            ObjectUtil.consume(frameProcessor.pending);
                            Objects.toString(frame);
                            Logger2.debug("CaptureNode");
                            frame.close();
                        } else {
                            new ThrowableLog("Failed to acquire latest image", null);
                            ThreadChecks.verify();
                            ObjectUtil.consume(frameProcessor.pending);
                        }
                    } catch (IllegalStateException e2) {
                        new ThrowableLog("Failed to acquire latest image", e2);
                        ThreadChecks.verify();
                        ObjectUtil.consume(frameProcessor.pending);
                    }
                    break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean accept(View view) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        sideSheetBehavior.getClass();
        // The id doubles as the side sheet state to apply, so one instance exists for each target
        // state.
        int state = this.callbackId;
        // The two transitional states are refused. For example, id 1 throws "STATE_DRAGGING should
        // not be set externally." and id 2 throws the same message for SETTLING. Any other value
        // goes to setState, and the filter then reports true.
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException(
                    ObjectUtil.join(new StringBuilder("STATE_"), state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        sideSheetBehavior.setState(state);
        return true;
    }

    @Override
    public Object map(Object obj) {
        // A pure delegation that ignores callbackId: the text size comes from the target engine's
        // resolveTextSize applied to the style passed in.
        return StyleUtilEngine.resolveTextSize((StyleUtilEngine) this.target, (BelsatroStyle) obj);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Error handlers restore the UI of the target screen. errorCode and errorMessage are read
        // only in case 5; every other branch reacts the same way whatever the error.
        switch (this.callbackId) {
            case 0:
                ContestFragment contestFragment = (ContestFragment) this.target;
                contestFragment.startContentPhase();
                return;
            case 1:
                SwipeVoteParticipantContainer swipeVoteParticipantContainer = (SwipeVoteParticipantContainer) this.target;
                // The participant is cleared before refreshView, so the refresh renders with no
                // participant.
                swipeVoteParticipantContainer.participant = null;
                swipeVoteParticipantContainer.refreshView();
                return;
            case 2:
                // The target is cast to the contest ShopScreen but used through its
                // ContentFragment type. The connection check is always given 404, not the
                // errorCode received.
                ContentFragment contentFragment = (app.contest.ShopScreen) this.target;
                contentFragment.checkConnectionAndShowError(404);
                return;
            case 3:
                ShopFragment shopFragment = (ShopFragment) this.target;
                shopFragment.refresh();
                return;
            case 4:
                ShopScreen shopScreen = (ShopScreen) this.target;
                shopScreen.loadContent();
                return;
            case 5:
                BelsatroArticleView belsatroArticleView = (BelsatroArticleView) this.target;
                // The article view is first bound to null to clear it. The error is then passed on
                // unchanged to articleFieldCache when one is set; without one the error stops
                // here.
                belsatroArticleView.bindArticle(null);
                ErrorCallback errorCallback = belsatroArticleView.articleFieldCache;
                if (errorCallback != null) {
                    errorCallback.onError(errorCode, errorMessage);
                    return;
                }
                return;
            case 6:
                ContestParticipantsFragment contestParticipantsFragment = (ContestParticipantsFragment) this.target;
                // Loading is switched off before notifyDataSetChanged, so the adapter redraws
                // without its loading state.
                contestParticipantsFragment.setLoadingParticipants(false);
                contestParticipantsFragment.adapter.notifyDataSetChanged();
                return;
            case 7:
                ContestParticipantWidget contestParticipantWidget = (ContestParticipantWidget) this.target;
                ParticipantAdapter adapter = contestParticipantWidget.adapter;
                adapter.updateLoadingState(false);
                // Loading is turned off before the message and the refresh indicator after it.
                Toast.makeText(BelsatroSdk.getContext(), 2131951743, Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                contestParticipantWidget.setRefreshing(false);
                return;
            default:
                // Default, taken for id 8 and any other id not listed: the participant list is
                // dropped, and showCurrentParticipant then runs with participants set to null.
                ContestVoteLayout contestVoteLayout = (ContestVoteLayout) this.target;
                contestVoteLayout.participants = null;
                contestVoteLayout.showCurrentParticipant();
                return;
        }
    }

    @Override
    public void execute(Realm realm) {
        switch (this.callbackId) {
            case 7:
                BelsatroRealmHelper.runReturningTransaction((BelsatroRealmHelper) this.target, realm);
                break;
            case 9:
                BelsatroSdk belsatroSdk = (BelsatroSdk) this.target;
                UserSession userSession = belsatroSdk.userSession;
                boolean isLoggedIn = userSession.isLoggedIn();
                BelsatroMyProfile loadMyProfile = userSession.loadMyProfile(realm);
                BelsatroApi api = BelsatroApi.getInstance();
                // A profile fetch is queued only when the user is logged in and no profile is
                // stored locally. For example, logged in with a stored profile logs "Not updating
                // profile"; logged out also takes this branch.
                if (!isLoggedIn || loadMyProfile != null) {
                    belsatroSdk.log("Not updating profile");
                    break;
                } else {
                    api.enqueue(new FetchUserRequest());
                    break;
                }
            case 12:
                // The JSON is parsed into a profile and written only when parsing gives a non-null
                // object. onProfileUpdated still runs with null, so the session is told even when
                // nothing was stored.
                BelsatroMyProfile readSingleProfile = BelsatroMyProfile.readSingleProfile((JsonObject) this.target);
                if (readSingleProfile != null) {
                    realm.copyToRealmOrUpdate(readSingleProfile);
                }
                BelsatroSdk.instance.userSession.onProfileUpdated(readSingleProfile);
                break;
            case 14:
                BelsatroArticleData articleData = (BelsatroArticleData) this.target;
                realm.copyToRealmOrUpdate(articleData);
                break;
            case 15:
                RemoveParticipationRequest removeParticipationRequest = (RemoveParticipationRequest) this.target;
                removeParticipationRequest.getClass();
                // The participation row is found by its key; when no row matches, nothing is
                // deleted and the transaction carries on.
                BelsatroParticipantData belsatroParticipantData = realm
                        .where(BelsatroParticipantData.class).equalTo("key", removeParticipationRequest.participationKey)
                        .findFirst();
                if (belsatroParticipantData != null) {
                    belsatroParticipantData.deleteFromRealm();
                    break;
                }
                break;
            case 16:
                FetchVoteCountsRequest fetchVoteCountsRequest = (FetchVoteCountsRequest) this.target;
                fetchVoteCountsRequest.getClass();
                // Merges fresh vote counts into stored rows. Every VoteCountData row for this
                // contest is loaded into participantVoters by its own key, so existing rows are
                // updated in place rather than duplicated.
                RealmQuery query = realm.where(VoteCountData.class);
                String contestKey = fetchVoteCountsRequest.contestKey;
                Iterator it = query.equalTo("contestKey", contestKey).findAll().iterator();
                while (it.hasNext()) {
                    VoteCountData voteCountData = (VoteCountData) it.next();
                    fetchVoteCountsRequest.participantVoters.put(voteCountData.getKey(), voteCountData);
                }
                // One row for each participant in participantCounts, reused when already stored
                // and created otherwise. For example, with participantCounts {p1: 5} and an empty
                // uniqueVoterCounts, p1 ends with a total of 5 and its unique voter count is left
                // as it was. Missing map entries never overwrite a stored value.
                for (String participantKey : fetchVoteCountsRequest.participantCounts.keySet()) {
                    VoteCountData participantRow = fetchVoteCountsRequest.participantVoters
                            .get(participantKey);
                    if (participantRow == null) {
                        participantRow = VoteCountData.create(participantKey, contestKey);
                    }
                    Long totalCount = fetchVoteCountsRequest.participantCounts.get(participantKey);
                    if (totalCount != null) {
                        participantRow.setTotalVoteCount(totalCount);
                    }
                    Long uniqueCount = fetchVoteCountsRequest.uniqueVoterCounts.get(participantKey);
                    if (uniqueCount != null) {
                        participantRow.setUniqueVoterCount(uniqueCount);
                    }
                    participantRow.setInternalUpdateTime(new Date());
                    fetchVoteCountsRequest.log("participant[%s] votes: %d", participantKey, participantRow.getTotalVoteCount());
                    fetchVoteCountsRequest.participantVoters.put(participantKey, participantRow);
                }
                // The contest-wide totals live in a row whose key is the contest key itself,
                // created with that key as both key and contest key when absent.
                VoteCountData contestRow = fetchVoteCountsRequest.participantVoters
                        .get(contestKey);
                if (contestRow == null) {
                    contestRow = VoteCountData.create(contestKey, contestKey);
                }
                contestRow.setInternalUpdateTime(new Date());
                // The total is always overwritten. The unique voter count is written only when it
                // is above zero, so a zero leaves the previously stored unique count in place.
                contestRow.setTotalVoteCount(fetchVoteCountsRequest.totalCount);
                long uniqueVoterCount = fetchVoteCountsRequest.uniqueVoterCount;
                if (uniqueVoterCount > 0) {
                    contestRow.setUniqueVoterCount(uniqueVoterCount);
                }
                realm.copyToRealmOrUpdate(contestRow);
                // Participant rows are written after the contest row, as one collection through
                // copyToRealmOrUpdate.
                realm.copyToRealmOrUpdate(fetchVoteCountsRequest.participantVoters.values());
                break;
            case 17:
                DeleteConvoRequest deleteConvoRequest = (DeleteConvoRequest) this.target;
                deleteConvoRequest.getClass();
                // Same pattern as the participation removal: delete by key, and do nothing when
                // the channel is absent.
                ConvoChannelData convoChannelData = realm.where(ConvoChannelData.class)
                        .equalTo("key", deleteConvoRequest.convoKey).findFirst();
                if (convoChannelData != null) {
                    convoChannelData.deleteFromRealm();
                    break;
                }
                break;
            case 18:
                ConvoData convoData = (ConvoData) this.target;
                realm.copyToRealmOrUpdate(convoData);
                break;
            case 19:
                ConvoChannelData convoChannelData2 = (ConvoChannelData) this.target;
                realm.copyToRealmOrUpdate(convoChannelData2);
                break;
            case 20:
                // The image is looked up by the request's imageId, and nothing is written when no
                // stored image matches.
                BelsatroImageData image = BelsatroImageData.getImage(realm,
                        ((UpdateImageRequest) this.target).imageId);
                if (image != null) {
                    realm.copyToRealmOrUpdate(image);
                    break;
                }
                break;
            default:
                // Builds a minimal profile from JSON. The key is used as both key and name, and
                // is_anonymous defaults to true when absent. For example {"key":"k1"} stores key
                // k1, name k1, anonymous true. A missing key yields an empty string, since
                // optString returns "" by default.
                JSONObject jSONObject = (JSONObject) this.target;
                BelsatroMyProfile belsatroMyProfile = new BelsatroMyProfile();
                belsatroMyProfile.setInternalUpdateTime(new Date());
                String key = jSONObject.optString("key");
                belsatroMyProfile.setKey(key);
                belsatroMyProfile.setName(key);
                belsatroMyProfile.setAnonymous(jSONObject.optBoolean("is_anonymous", true));
                realm.copyToRealmOrUpdate(belsatroMyProfile);
                BelsatroSdk.instance.userSession.onProfileUpdated(belsatroMyProfile);
                break;
        }
    }

    @Override
    public Object create(ComponentRegistry componentRegistry) {
        Object obj = this.target;
        switch (this.callbackId) {
            case 0:
            case 1:
                return obj;
            default:
                CrashlyticsRegistrar crashlyticsRegistrar = (CrashlyticsRegistrar) obj;
                int i2 = CrashlyticsRegistrar.a;
                crashlyticsRegistrar.getClass();
                // AppUtil and the installation id source are needed at once and fetched directly.
                // The native, analytics and config components are taken as deferred values because
                // they may become available only later.
                AppUtil appUtil = (AppUtil) componentRegistry.get(AppUtil.class);
                DeferredValue nativeDeferred = componentRegistry.getDeferred(NativeComponent.class);
                DeferredValue eventHub = componentRegistry.getDeferred(AnalyticsBridge.class);
                InstallationIdSource installationIdSource =
                        (InstallationIdSource) componentRegistry.get(InstallationIdSource.class);
                DeferredValue configDeferred = componentRegistry.getDeferred(ConfigInterop.class);
                // Ensures the app object is active before its context and, later, its options are
                // read.
                appUtil.ensureActive();
                Context context = appUtil.context;
                String packageName = context.getPackageName();
                IntentBuilder intentBuilder = new IntentBuilder(context, 0);
                CollectionGate collectionGate = new CollectionGate(appUtil);
                DeviceIdManager idManager = new DeviceIdManager(context, packageName, installationIdSource,
                        collectionGate);
                NativeComponentProxy nativeProxy = new NativeComponentProxy(nativeDeferred);
                // A dedicated executor for exception handling, kept apart from the startup
                // executor created further down.
                ExecutorService handlerExecutor = androidx.camera.extensions.internal.sessionprocessor.f_2
                        .b("Crashlytics Exception Handler");
                SessionSubscriber sessionSubscriber = new SessionSubscriber(collectionGate, intentBuilder);
                SubscriberRegistry registry = SubscriberRegistry.INSTANCE;
                SubscriberName subscriberName = SubscriberName.CRASHLYTICS;
                SubscriberRegistry registry2 = SubscriberRegistry.INSTANCE;
                // Only the first registration installs the session subscriber and releases the
                // dependency's gate, letting waiters proceed. If a subscriber is already present
                // it is kept and the new one is not registered.
                Dependency dependency = SubscriberRegistry.dependencyFor(subscriberName);
                if (dependency.subscriber != null) {
                    subscriberName.toString();
                } else {
                    dependency.subscriber = sessionSubscriber;
                    subscriberName.toString();
                    ((Gate) dependency.gate).release(null);
                }
                ConfigDeferredProxy configProxy = new ConfigDeferredProxy(configDeferred, 20);
                // Two EventRelay objects wrap the same deferred analytics hub and fill two
                // separate constructor slots of the core.
                EventRelay eventRelay = new EventRelay(eventHub);
                EventRelay eventRelay2 = new EventRelay(eventHub);
                CrashReporterCore core = new CrashReporterCore(appUtil, idManager, nativeProxy, collectionGate,
                        eventRelay, eventRelay2, intentBuilder, handlerExecutor, sessionSubscriber, configProxy);
                appUtil.ensureActive();
                String appId = appUtil.options.appId;
                // The mapping id prefers the newer resource name and falls back to the legacy one.
                // A resource id of 0 means not found, and when neither exists mappingId stays
                // null.
                int mappingFileRes = ResourceUtil.resourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
                if (mappingFileRes == 0) {
                    mappingFileRes = ResourceUtil.resourceId(context, "com.crashlytics.android.build_id", "string");
                }
                String mappingId = mappingFileRes != 0 ? context.getResources().getString(mappingFileRes) : null;
                ArrayList buildIdEntries = new ArrayList();
                int libsRes = ResourceUtil.resourceId(context, "com.google.firebase.crashlytics.build_ids_lib", "array");
                int archsRes = ResourceUtil.resourceId(context, "com.google.firebase.crashlytics.build_ids_arch", "array");
                int buildIdsRes = ResourceUtil.resourceId(context, "com.google.firebase.crashlytics.build_ids_build_id", "array");
                // Build id entries need all three arrays present and of equal length. Entry i
                // joins libs[i], archs[i] and buildIds[i]. For example, 2 libs, 2 archs and 3
                // build ids leave the list empty, just as a missing array does.
                if (libsRes == 0 || archsRes == 0 || buildIdsRes == 0) {
                    String.format("Could not find resources: %d %d %d", Integer.valueOf(libsRes), Integer.valueOf(archsRes),
                            Integer.valueOf(buildIdsRes));
                } else {
                    String[] libs = context.getResources().getStringArray(libsRes);
                    String[] archs = context.getResources().getStringArray(archsRes);
                    String[] buildIds = context.getResources().getStringArray(buildIdsRes);
                    if (libs.length == buildIds.length && archs.length == buildIds.length) {
                        for (int index = 0; index < buildIds.length; index++) {
                            buildIdEntries.add(new BuildIdEntry(libs[index], archs[index], buildIds[index]));
                        }
                    } else {
                        String.format("Lengths did not match: %d %d %d", Integer.valueOf(libs.length),
                                Integer.valueOf(archs.length), Integer.valueOf(buildIds.length));
                    }
                }
                Iterator it = buildIdEntries.iterator();
                while (it.hasNext()) {
                    BuildIdEntry buildIdEntry = (BuildIdEntry) it.next();
                    String library = buildIdEntry.library;
                }
                DispatchAdapter dispatchAdapter = new DispatchAdapter(context);
                android.support.v4.media.d_2 buildInfo;
                try {
                    // Package metadata is gathered here. If the package cannot be found, create
                    // returns null and none of the later setup runs.
                    buildInfo = android.support.v4.media.d_2.a(context, idManager, appId, mappingId, buildIdEntries,
                            dispatchAdapter);
                } catch (PackageManager.NameNotFoundException e5) {
                    return null;
                }
                // Settings continuations and the final startup task run on this executor.
                ExecutorService startupExecutor = androidx.camera.extensions.internal.sessionprocessor.f_2
                        .b("com.google.firebase.crashlytics.startup");
                RequestFactory requestFactory = new RequestFactory(20);
                String buildValue = (String) buildInfo.b;
                String buildLabel = (String) buildInfo.g;
                String lookupId = idManager.lookupId();
                SettingsDefaults settingsDefaults = new SettingsDefaults(20);
                SettingsHelper settingsParser = new SettingsHelper(settingsDefaults);
                SettingsHelper settingsCache = new SettingsHelper(intentBuilder);
                Locale locale = Locale.US;
                // The settings request URL embeds the app id between a fixed prefix and a fixed
                // suffix.
                String settingsUrl = StringUtils.concat(
                        "https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/", appId, "/settings");
                SettingsCall settingsCall = new SettingsCall(requestFactory, settingsUrl);
                String manufacturer = Build.MANUFACTURER;
                String pattern = DeviceIdManager.SANITIZE_PATTERN;
                // Device strings have DeviceIdManager.SANITIZE_PATTERN removed before use. The
                // model becomes manufacturer and model joined by "/", and the version strings are
                // cleaned the same way.
                String deviceModel = ColorUtils.concat(manufacturer.replaceAll(pattern, ""), "/",
                        Build.MODEL.replaceAll(pattern, ""));
                String incremental = Build.VERSION.INCREMENTAL.replaceAll(pattern, "");
                String release = Build.VERSION.RELEASE.replaceAll(pattern, "");
                int instanceMappingRes = ResourceUtil.resourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
                if (instanceMappingRes == 0) {
                    instanceMappingRes = ResourceUtil.resourceId(context, "com.crashlytics.android.build_id", "string");
                }
                String instanceMappingId = instanceMappingRes != 0 ? context.getResources().getString(instanceMappingRes) : null;
                String hex = null;
                // Instance id: the non-null parts of these four values have hyphens removed and
                // are lowercased, then sorted and concatenated, so their order does not affect the
                // result. For example "A-B" and "c" become "ab" and "c", joined as "abc", and the
                // SHA-1 of "abc" in hex is the id.
                String[] idParts = {instanceMappingId, appId, buildLabel, buildValue};
                ArrayList normalizedIds = new ArrayList();
                for (int index = 0; index < 4; index++) {
                    String part = idParts[index];
                    if (part != null) {
                        normalizedIds.add(part.replace("-", "").toLowerCase(Locale.US));
                    }
                }
                Collections.sort(normalizedIds);
                StringBuilder sb = new StringBuilder();
                Iterator it2 = normalizedIds.iterator();
                while (it2.hasNext()) {
                    sb.append((String) it2.next());
                }
                String joined = sb.toString();
                // With all four parts null the joined string is empty and hex stays null. If SHA-1
                // is unavailable hex becomes the empty string instead.
                if (joined.length() > 0) {
                    byte[] bytes = joined.getBytes();
                    try {
                        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                        sha1.update(bytes);
                        hex = ResourceUtil.hex(sha1.digest());
                    } catch (NoSuchAlgorithmException e2) {
                        hex = "";
                    }
                }
                // The mechanism value depends only on whether the id manager returned a lookup id.
                int mechanism = lookupId != null ? 4 : 1;
                SettingsRequest settingsRequest = new SettingsRequest(appId, deviceModel, incremental, release,
                        idManager, hex, buildLabel, buildValue, mechanism);
                CrashHandlerSetup setup = new CrashHandlerSetup();
                setup.currentSettings = new AtomicReference();
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                setup.pendingSettings = new AtomicReference(taskCompletionSource);
                setup.context = context;
                setup.request = settingsRequest;
                setup.clock = settingsDefaults;
                setup.parser = settingsParser;
                setup.cache = settingsCache;
                setup.call = settingsCall;
                setup.collectionGate = collectionGate;
                ((AtomicReference) setup.currentSettings).set(SettingsDefaults.defaultsFor(settingsDefaults));
                SettingsData cachedSettings;
                Task settingsTask;
                // The cached settings are trusted only when the stored instance identifier in
                // private preferences matches this build's instanceId and loadCached(1) yields
                // data. In that case they are published at once and settingsTask is already
                // complete.
                if (((Context) setup.context).getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
                        .getString("existing_instance_identifier", "").equals(((SettingsRequest) setup.request).instanceId)
                        && (cachedSettings = setup.loadCached(1)) != null) {
                    ((AtomicReference) setup.currentSettings).set(cachedSettings);
                    ((TaskCompletionSource) ((AtomicReference) setup.pendingSettings).get()).trySetResult(cachedSettings);
                    settingsTask = Tasks.forResult(null);
                } else {
                    // Otherwise any settings returned by loadCached(3) are published as a stopgap,
                    // and a fresh load is chained behind the gate's signals. trySetResult does
                    // nothing if the pending source was already completed.
                    SettingsData staleSettings = setup.loadCached(3);
                    if (staleSettings != null) {
                        ((AtomicReference) setup.currentSettings).set(staleSettings);
                        ((TaskCompletionSource) ((AtomicReference) setup.pendingSettings).get())
                                .trySetResult(staleSettings);
                    }
                    CollectionGate setupGate = (CollectionGate) setup.collectionGate;
                    Task firstTask = ((TaskCompletionSource) setupGate.firstSignal).getTask();
                    Task secondTask;
                    // The second signal's task is read under the gate's lock, while the first is
                    // read without it.
                    synchronized (setupGate.lock) {
                        secondTask = ((TaskCompletionSource) setupGate.secondSignal).getTask();
                    }
                    ExecutorService executorService = AwaitUtil.EXECUTOR;
                    TaskCompletionSource taskCompletionSource2 = new TaskCompletionSource();
                    TaskContinuation taskContinuation = new TaskContinuation(0, taskCompletionSource2);
                    // The same continuation, with its single completion source, is attached to
                    // both signal tasks. The settings loading task starts on success of that
                    // source's task.
                    firstTask.continueWith(startupExecutor, taskContinuation);
                    secondTask.continueWith(startupExecutor, taskContinuation);
                    settingsTask = taskCompletionSource2.getTask().onSuccessTask(startupExecutor,
                            new SettingsHelper(setup));
                }
                settingsTask.continueWith(startupExecutor, new SettingsDefaults(19));
                CrashWorker worker = core.worker;
                IntentBuilder fileStore = core.fileStore;
                Context coreContext = core.context;
                // requireBuildId defaults to true. A bool resource wins. Failing that, a string
                // resource is parsed with Boolean.parseBoolean, so any text other than "true", in
                // any case, turns it off. A resource id of 0 means absent.
                boolean requireBuildId = true;
                if (coreContext != null) {
                    Resources resources = coreContext.getResources();
                    if (resources != null) {
                        int requireBuildIdBoolRes = ResourceUtil.resourceId(coreContext, "com.crashlytics.RequireBuildId", "bool");
                        if (requireBuildIdBoolRes > 0) {
                            requireBuildId = resources.getBoolean(requireBuildIdBoolRes);
                        } else {
                            int requireBuildIdStringRes = ResourceUtil.resourceId(coreContext, "com.crashlytics.RequireBuildId", "string");
                            if (requireBuildIdStringRes > 0) {
                                requireBuildId = Boolean.parseBoolean(coreContext.getString(requireBuildIdStringRes));
                            }
                        }
                    }
                }
                String buildId = (String) buildInfo.c;
                // When a build id is required and buildInfo's c field is null or empty, create
                // aborts with IllegalStateException before any markers or handlers are set up.
                if (requireBuildId && TextUtils.isEmpty(buildId)) {
                    throw new IllegalStateException(
                            "The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin");
                }
                new SessionIdGenerator(core.idManager);
                String sessionId = SessionIdGenerator.currentId;
                boolean startupFlag;
                try {
                    // Both markers are named files held by the core's file store. The crash marker
                    // goes to the controller, and the initialization marker is checked below.
                    core.crashMarker = new DispatchAdapter(25, "crash_marker", fileStore);
                    core.initializationMarker = new DispatchAdapter(25, "initialization_marker", fileStore);
                    ComponentRegistry metadata = new ComponentRegistry(sessionId, fileStore, worker);
                    LogStore logStore = new LogStore(fileStore);
                    TrimStrategy[] strategies = {new StackTrimmer(10, 4)};
                    TrimChain trimmer = new TrimChain();
                    // Stack traces are limited to 1024 frames. One StackTrimmer(10, 4) strategy is
                    // tried first, and StackTrimmer(1024, 3) is the fallback.
                    trimmer.limit = 1024;
                    trimmer.strategies = strategies;
                    trimmer.fallback = new StackTrimmer(1024, 3);
                    ConfigDeferredProxy remoteConfig = core.remoteConfig;
                    remoteConfig.getClass();
                    ConfigListener configListener = new ConfigListener(metadata);
                    DeferredValue deferred = (DeferredValue) remoteConfig.deferred;
                    // Another instance of this class with id 1 becomes the deferred config
                    // handler, so handle case 1 subscribes the ConfigListener once the config
                    // component becomes available.
                    AppDataInterceptTask configHandler = new AppDataInterceptTask(configListener, 1);
                    ((TaskExecutor) deferred).whenAvailable(configHandler);
                    IntentBuilder reportingCoordinator = IntentBuilder.create(core.context, core.idManager,
                            core.fileStore, buildInfo, logStore, metadata, trimmer, setup, core.analyticsRelay,
                            core.sessionSubscriber);
                    core.controller = new CrashController(core.context, core.worker, core.idManager,
                            core.collectionGate, core.fileStore, core.crashMarker, buildInfo, metadata, logStore,
                            reportingCoordinator, core.nativeComponent, core.crashRecorder, core.sessionSubscriber);
                    DispatchAdapter initMarker = core.initializationMarker;
                    IntentBuilder markerStore = (IntentBuilder) initMarker.delegate;
                    String markerName = (String) initMarker.target;
                    markerStore.getClass();
                    File markerDirectory = (File) markerStore.directory;
                    // Whether the initialization marker file exists is read before the worker task
                    // is submitted, and that startup value drives the branch below.
                    boolean exists = new File(markerDirectory, markerName).exists();
                    Task markerTask = worker.submit(new ExceptionCallback(core, 1));
                    try {
                        // The worker task is awaited here. Its Boolean result is not used, and any
                        // exception it raises is swallowed so startup continues.
                        Boolean markerResult = (Boolean) AwaitUtil.await(markerTask);
                        Boolean.TRUE.equals(markerResult);
                    } catch (Exception e4) {
                    }
                    CrashController controller = core.controller;
                    // The previous default handler is captured and given to the new
                    // UncaughtHandler, which is installed as the process default and also stored
                    // on the controller.
                    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler =
                            Thread.getDefaultUncaughtExceptionHandler();
                    controller.getClass();
                    controller.worker.submit(new TaskCallable(6, controller, sessionId));
                    CrashEventListener crashEventListener = new CrashEventListener(controller, 25);
                    NativeComponent nativeComponent = controller.nativeComponent;
                    Thread.setDefaultUncaughtExceptionHandler(controller.uncaughtHandler = new UncaughtHandler(
                            crashEventListener, setup, defaultUncaughtExceptionHandler, nativeComponent));
                    // With a crash marker present, the previous session is handled here unless the device is offline.
                    boolean offline = false;
                    // Without network state permission the device counts as online, so the
                    // marker branch below runs.
                    if (exists && coreContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) coreContext
                                .getSystemService("connectivity")).getActiveNetworkInfo();
                        // Offline means there is no active network or it is neither connected nor
                        // connecting.
                        offline = activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting();
                    }
                    // Without a marker, or when offline, startupFlag is true and nothing more
                    // happens here. Otherwise a task runs on core.executor and is waited on for at
                    // most 3 seconds, with a timeout or failure ignored. For example, a task
                    // taking 5 seconds is abandoned after 3 and the flag becomes false.
                    if (!exists || offline) {
                        startupFlag = true;
                    } else {
                        Future<?> future = core.executor.submit(new TaskRunnable(12, core, setup));
                        try {
                            future.get(3L, TimeUnit.SECONDS);
                        } catch (InterruptedException | ExecutionException | TimeoutException e6) {
                        }
                        startupFlag = false;
                    }
                } catch (Exception e3) {
                    core.controller = null;
                    startupFlag = false;
                }
                // Remaining startup runs asynchronously on the startup executor; the component is
                // returned without waiting for it.
                Tasks.call(startupExecutor, new StartupTask(1, core, setup, startupFlag));
                return new Delegate(core, 0);
        }
    }

    @Override
    public void handle(ValueProvider provider) {
        Object obj = this.target;
        switch (this.callbackId) {
            case 0:
                NativeComponentProxy nativeProxy = (NativeComponentProxy) obj;
                nativeProxy.getClass();
                NativeComponent nativeComponent = (NativeComponent) provider.get();
                // The native component is stored in the proxy's reference, which earlier users of
                // the proxy read through.
                nativeProxy.component.set(nativeComponent);
                return;
            case 1:
                ConfigListener configListener = (ConfigListener) obj;
                ConfigUpdates updates = ((ConfigComponent) ((ConfigInterop) provider.get()))
                        .forNamespace("firebase").updates;
                ((Set) updates.listeners).add(configListener);
                Task task = ((ConfigFetcher) updates.fetcher).fetch();
                Executor executor = (Executor) updates.executor;
                task.addOnSuccessListener(executor, new ShareTask(updates, task, configListener, 28));
                return;
            case 4:
                AtomicReference atomicReference = ((ReferenceHolder) obj).reference;
                // The provided value is fetched and handed to ObjectUtil.consume, and the holder's
                // reference is then cleared to null.
                ObjectUtil.consume(provider.get());
                atomicReference.set(null);
                return;
            default:
                ((AtomicReference) ((DispatchAdapter) obj).target).set((InteropComponent) provider.get());
                return;
        }
    }

    @Override
    public void onData(Object obj) {
        switch (this.callbackId) {
            case 1:
                ProfileScreen profileScreen = (ProfileScreen) this.target;
                BelsatroMyProfile belsatroMyProfile = (BelsatroMyProfile) obj;
                profileScreen.showProfile(belsatroMyProfile);
                return;
            case 3:
                SupArticleFragment supArticleFragment = (SupArticleFragment) this.target;
                BelsatroImageData belsatroImageData = (BelsatroImageData) obj;
                supArticleFragment.getClass();
                // A null image changes nothing. Otherwise the image loads into the topic panel,
                // and the draft subtitle is replaced only when the image has a key.
                if (belsatroImageData != null) {
                    LoadUtil.from(belsatroImageData).into(supArticleFragment.topicPanel);
                    String imageKey = belsatroImageData.getImageKey();
                    if (imageKey != null) {
                        supArticleFragment.draft.subtitle = imageKey;
                        return;
                    }
                    return;
                }
                return;
            case 4:
                SupItemHolder supItemHolder = (SupItemHolder) this.target;
                BelsatroMyProfile belsatroMyProfile2 = (BelsatroMyProfile) obj;
                supItemHolder.getClass();
                // A null profile leaves the holder as it was. Otherwise the avatar and full name
                // fill the row.
                if (belsatroMyProfile2 != null) {
                    LoadUtil.from(belsatroMyProfile2).into(supItemHolder.thumbnail);
                    supItemHolder.titleView.setText(belsatroMyProfile2.getFullName());
                    return;
                }
                return;
            case 8:
                PurchaseHistoryFragment purchaseHistoryFragment = (PurchaseHistoryFragment) this.target;
                BelsatroContestData belsatroContestData = (BelsatroContestData) obj;
                // Even without contest data the content phase starts, so the screen leaves its
                // loading state. It just has no header.
                if (belsatroContestData == null) {
                    purchaseHistoryFragment.logInfo("Contest data is null");
                    purchaseHistoryFragment.startContentPhase();
                    return;
                }
                purchaseHistoryFragment.headerView = LayoutInflater.from(purchaseHistoryFragment.getContext())
                        .inflate(2131558733, purchaseHistoryFragment.recyclerView, false);
                purchaseHistoryFragment.headerImage = (BelsatroParallaxImageView) purchaseHistoryFragment.headerView
                        .findViewById(2131362052);
                Resources resources = BelsatroSdk.getContext().getResources();
                purchaseHistoryFragment.headerImage.setParallaxTopOffset(resources.getDimensionPixelSize(2131165291));
                // The parallax amount is half the dimension, using integer division; for example
                // 41 px gives 20.
                purchaseHistoryFragment.headerImage.setParallax(resources.getDimensionPixelSize(2131165287) / 2);
                ((TextView) purchaseHistoryFragment.headerView.findViewById(2131362054))
                        .setText(belsatroContestData.getTitle());
                LoadUtil.from(belsatroContestData).into(purchaseHistoryFragment.headerImage);
                // The header goes in at position 0 before notifying the adapter, and the content
                // phase starts only after the header is in place.
                purchaseHistoryFragment.adapter.addHeader(purchaseHistoryFragment.headerView, 0);
                purchaseHistoryFragment.adapter.notifyDataSetChanged();
                purchaseHistoryFragment.startContentPhase();
                purchaseHistoryFragment.logDebug("Contest header added");
                return;
            case 22:
                ((SimpleLinkEngine) this.target).applyAppData((BelsatroAppData) obj);
                return;
            case 24:
                VoteChangeListener voteChangeListener = (VoteChangeListener) this.target;
                List list = (List) obj;
                voteChangeListener.getClass();
                // The vote list is handed on through StateHolder.execute, as onBitmapLoaded does,
                // rather than applied in this callback.
                StateHolder.execute(new CallbackPost(11, voteChangeListener, list));
                return;
            default:
                EmbedWebViewClient embedWebViewClient = (EmbedWebViewClient) this.target;
                BelsatroAppData belsatroAppData = (BelsatroAppData) obj;
                embedWebViewClient.getClass();
                // Entries of the "web_wl" array in the app data's custom data are appended to the
                // client's urlPatterns. A null app data, missing custom data or missing array adds
                // nothing.
                if (belsatroAppData != null) {
                    JSONObject customData = belsatroAppData.getCustomData();
                    if (customData != null) {
                        JSONArray patterns = customData.optJSONArray("web_wl");
                        if (patterns != null) {
                            for (int index = 0; index < patterns.length(); index++) {
                                String pattern = patterns.optString(index);
                                embedWebViewClient.urlPatterns.add(pattern);
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onResult(Object obj) {
        // The cast ignores callbackId, so only a SplashActivity target may receive this result.
        SplashActivity splashActivity = (SplashActivity) this.target;
        ActivityResult outcome = (ActivityResult) obj;
        splashActivity.getClass();
        int resultCode = outcome.getResultCode();
        splashActivity.log("onConsentResultListener: %s", resultCode);
        FutureTask futureTask = splashActivity.appDataTask;
        if (futureTask != null) {
            // -1 is Activity.RESULT_OK. Consent runs the pending app data task on this thread, and
            // any other result cancels it with interruption.
            if (resultCode == -1) {
                futureTask.run();
            } else {
                futureTask.cancel(true);
            }
        }
        // The end of the splash is scheduled in every case, including when no app data task was
        // set.
        splashActivity.scheduleSplashEnd();
    }

    @Override
    public void invoke(Object obj) {
        EventHolder eventHolder = (EventHolder) this.target;
        ((EventAction) obj).dispatch(eventHolder, this.callbackId);
    }

    @Override
    public void onUpdate() {
        UserSession userSession = (UserSession) this.target;
        userSession.log("user myProfile firebase connection update");
        // The flag is set before the sync call, and only the first update after it was cleared
        // triggers syncProfileToFirebase; later updates only log.
        boolean firstUpdate = !userSession.profileSynced;
        userSession.profileSynced = true;
        if (firstUpdate) {
            userSession.syncProfileToFirebase();
        }
    }

    // The parent may intercept touches only while the image is at its base zoom.
    public void updateParentIntercept() {
        TouchImageView touchImageView = ((ZoomImageHolder) this.target).touchImageView;
        touchImageView.getParent().requestDisallowInterceptTouchEvent(!(touchImageView.d == 1.0F));
    }

    @Override
    public void onComplete(Task task) {
        Object obj = this.target;
        switch (this.callbackId) {
            case 0:
                CredentialHandler credentialHandler = (CredentialHandler) obj;
                credentialHandler.getClass();
                try {
                    // getResult(ApiException.class) rethrows a failed task's ApiException.
                    // ResolvableApiException is caught first because it is a subclass and would
                    // otherwise be caught by the general ApiException branch.
                    credentialHandler.handleCredential(((zbe) ((SignInResult) ((Task<?>) task)
                            .getResult(ApiException.class)).result).getCredential());
                    return;
                } catch (ResolvableApiException e) {
                    // Status code 6 becomes a failure carrying a ResolutionRequiredException with
                    // code 101 and the status's resolution. Every other API error, resolvable or
                    // not, goes to fallback().
                    if (e.getStatusCode() == 6) {
                        credentialHandler.setResult(Outcome.failure(new ResolutionRequiredException(101, e.getStatus().getResolution())));
                        return;
                    } else {
                        credentialHandler.fallback();
                        return;
                    }
                } catch (ApiException e2) {
                    credentialHandler.fallback();
                    return;
                }
            case 1:
                CredentialSaver credentialSaver = (CredentialSaver) obj;
                credentialSaver.getClass();
                if (task.isSuccessful()) {
                    credentialSaver.setResult(Outcome.success(credentialSaver.pendingResponse));
                    return;
                }
                // A resolvable save failure carries code 100 with its resolution. Any other
                // failure is wrapped in an AuthException with code 0 and the original exception.
                if (task.getException() instanceof ResolvableApiException) {
                    ApiException apiException = (ResolvableApiException) task.getException();
                    credentialSaver.setResult(Outcome.failure(new ResolutionRequiredException(100, apiException.getStatus().getResolution())));
                    return;
                } else {
                    Objects.toString(task.getException());
                    credentialSaver.setResult(Outcome.failure(new AuthException(0, "Error when saving credential.", task.getException())));
                    return;
                }
            case 2:
                // The intent is handled once the task completes, whether or not the task
                // succeeded.
                IntentHandler.handle((Intent) obj);
                return;
            case 3:
                TaskCompletionHolder taskCompletionHolder = (TaskCompletionHolder) obj;
                // The holder's completion is resolved with null whatever the task outcome.
                // trySetResult leaves a source that is already completed unchanged.
                taskCompletionHolder.completion.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) obj).cancel(false);
                return;
        }
    }

    @Override
    public void onSuccess() {
        switch (this.callbackId) {
            case 13:
                BaseRequest request = (ReloadingRequest) this.target;
                // Id 13: the request's listener is sent dispatch code 49.
                request.listener.dispatch(49);
                return;
            default:
                // Any other id: after an image upload succeeds, its uploadId is queued in a
                // profile sync request through the API singleton.
                String uploadId = ((UploadImageRequest) this.target).uploadId;
                BelsatroSdk.instance.userSession.getClass();
                BelsatroApi.getInstance().enqueue(new ProfileSyncRequest(uploadId));
                return;
        }
    }

    @Override
    public void onTransactionResult(Object obj) {
        Object owner = this.target;
        switch (this.callbackId) {
            case 25:
                SurveyTextInput surveyTextInput = (SurveyTextInput) owner;
                BelsatroMyProfile belsatroMyProfile = (BelsatroMyProfile) obj;
                surveyTextInput.getClass();
                // The survey input's now field takes the profile's year of birth; with no profile
                // or no year of birth it is left unchanged.
                if (belsatroMyProfile != null) {
                    Date yearOfBirth = belsatroMyProfile.getYearOfBirth();
                    if (yearOfBirth != null) {
                        surveyTextInput.now.setTime(yearOfBirth);
                        break;
                    }
                }
                break;
            default:
                ArticleScreen articleScreen = (ArticleScreen) owner;
                BelsatroImageData belsatroImageData = (BelsatroImageData) obj;
                articleScreen.getClass();
                // A found image is loaded into the image view, and a null image leaves both views
                // as they were.
                if (belsatroImageData != null) {
                    LoadUtil.from(belsatroImageData).into(articleScreen.imageView);
                    // The image takes the place of the article view.
                    articleScreen.imageView.setVisibility(View.VISIBLE);
                    articleScreen.articleView.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

    @Override
    public Object runTransaction(Realm realm) {
        ((StartScreenHelper) this.target).getClass();
        // Reads the app data for StartScreenHelper.getAltAppPackage(). copyFromRealm makes an
        // unmanaged copy so the caller can use it once the transaction has ended, and null is
        // returned when there is no such record.
        BelsatroAppData appData = BelsatroAppData.getAppData(realm, StartScreenHelper.getAltAppPackage());
        if (appData != null) {
            appData = realm.copyFromRealm(appData);
        }
        return appData;
    }

    @Override
    public Task then(Object obj) {
        ConfigSnapshot configSnapshot = (ConfigSnapshot) this.target;
        ConfigContainer configContainer = (ConfigContainer) obj;
        // The config container passed in is ignored; the result is an already-completed task
        // holding the snapshot target.
        return Tasks.forResult(configSnapshot);
    }

    @Override
    public Object then(Task task) {
        // Wrapped so the checked IOExceptions thrown in the default branch pass through
        // sneakyThrow unchanged to the task framework.
        try {
            Object obj = this.target;
            switch (this.callbackId) {
                case 2:
                    ((IntentBuilder) obj).getClass();
                    // A successful task yields true whether or not the report file was actually
                    // deleted. A failed task yields false.
                    if (task.isSuccessful()) {
                        ReportEntry reportEntry = (ReportEntry) task.getResult();
                        String str = reportEntry.name;
                        File file = reportEntry.file;
                        if (file.delete()) {
                            file.getPath();
                        } else {
                            file.getPath();
                        }
                        return true;
                    }
                    task.getException();
                    return false;
                case 3:
                    CountDownLatch countDownLatch = (CountDownLatch) obj;
                    ExecutorService executorService = AwaitUtil.EXECUTOR;
                    // The latch is counted down on completion whatever the task outcome, releasing
                    // a thread waiting on it.
                    countDownLatch.countDown();
                    return null;
                default:
                    ((IntentBuilder) obj).getClass();
                    // getResult(IOException.class) rethrows an IOException failure directly. A
                    // null bundle is reported as SERVICE_NOT_AVAILABLE.
                    Bundle bundle = (Bundle) task.getResult(IOException.class);
                    if (bundle == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    // Keys are checked in a fixed order: registration_id, then unregistered, then
                    // error. For example, a bundle with only error "X" throws IOException("X"),
                    // error "RST" becomes INSTANCE_ID_RESET, and a bundle with none of the keys
                    // ends as SERVICE_NOT_AVAILABLE.
                    String registrationId = bundle.getString("registration_id");
                    if (registrationId != null) {
                        return registrationId;
                    }
                    String unregistered = bundle.getString("unregistered");
                    if (unregistered != null) {
                        return unregistered;
                    }
                    String error = bundle.getString("error");
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (error != null) {
                        throw new IOException(error);
                    }
                    bundle.toString();
                    new Throwable();
                    throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object transform(Object obj) {
        SessionEventTransformer transformer = (SessionEventTransformer) this.target;
        SessionEvent sessionEvent = (SessionEvent) obj;
        transformer.getClass();
        // The event is encoded to a string, then to bytes in the Encodings.DEFAULT charset. Each
        // step's result is checked for null by the Kotlin intrinsics, which throw rather than pass
        // a null on.
        String encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent);
        Intrinsics.checkNotNullExpressionValue(encoded, "SessionEvents.SESSION_EVENT_ENCODER.encode(value)");
        byte[] bytes = encoded.getBytes(Encodings.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    // Rethrows a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original throwable leaves unchanged.
        // Callers write throw sneakyThrow(...) so the compiler treats the call site as an exit.
        throw (T) thrown;
    }

    /**
     * Thumb movement before release needs no action here; only the committed position in
     * onSeekCommitted seeks.
     */
    @Override
    public void onSeekChanged(int position) {
    }

    /**
     * Id 6: the seek bar of an ExoPlayerView; the player jumps to where the thumb was let go.
     */
    @Override
    public void onSeekCommitted(int position) {
        // Any id other than 6 leaves the target untouched, so the same seek events can reach
        // instances with other ids without effect.
        if (this.callbackId == 6) {
            ((ExoPlayerView) this.target).seekTo(position);
        }
    }
}
