/*
 * Bundles many unrelated callbacks into one class. The constructor stores three untyped arguments
 * and an integer kind. Each callback method casts first, second and third to the types it needs,
 * and methods that serve several interfaces switch on kind to choose a branch. The branches cover
 * storing and reading events in SQLite, building a consent POST body, updating camera preview
 * geometry, auth follow-ups, vote button and participant cell rendering, profile sync into Realm,
 * remote-config activation and connection setup, and a splash update check. Some branches build
 * further instances, such as kind 22 for the store's transaction and kind 13 for a Realm read.
 */
package app.dispatch2;

import com.google.firebase.auth.GetTokenResult;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.widget.TextView;

import preview.PreviewView;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import app.login.ui.AuthProvider;
import app.login.ui.ErrorListener;
import app.login.ui.LoginActionHandler;
import app.login.ui.LoginUpdater;
import app.login.ui.StudioRegisterFragment;

import autherrors.ErrorMapper;

import authreset.ErrorReporter;

import authui.TaskRunner;

import okhttp3.Request;
import okhttp3.RequestBody;
import app.net.OkWebRequest;
import app.net.BelsatroApi;

import builders.ValueHolderBuilder;

import app.sdk.callbacks.SdkCallbackRouter;

import camera.OutputSpec;
import camera.PreviewState;
import camera.SurfaceInfo;
import camera.TransformationListener;

import cameracore.CameraDetails;
import cameracore.CameraSession;
import cameracore.ObserverWrapper;

import cameralog.Logger;

import app.convo.ChatFragment;
import app.convo.MessageTransaction;

import util.ObjectUtil;

import app.contest.binding.ParticipantClickListener;

import clock.Clock;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroUpdatePolicy;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroVoteButtonConfigData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ShareUtilEngine;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.studio.R;
import com.belsatro.studio.splash.SplashActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import common.FallbackTask;
import app.callback.ParticipantBindTask;
import common.RenderTask;
import common.StreamStateObserver;
import common.VoteRequestHandler;

import compat.ColorCompat;

import concurrent.ObservableFuture;

import configdispatch.ConfigDispatch;

import configlisteners.ConfigUpdateListener;

import configparse.ConfigParser;

import configstore.ConfigConnector;
import configstore.ConfigRepository;
import configstore.ConfigResult;

import configupdates.ConfigData;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import data.loader.DataCallback;

import app.convo.request.PostConvoChannelRequest;
import app.convo.request.PostConvoMessageRequest;

import event.Encoding;
import encoding.Priority;

import eventbuilders.IntentBuilder;

import events.EventRecord;
import events.EventSource;
import events.PayloadHolder;

import eventstore.EventCursorReader;
import eventstore.EventEntry;
import eventstore.NetworkStore;
import eventstore.StoreLimits;
import eventstore.Transactional;

import firebaseauth.AuthException;
import firebaseauth.AuthRequestInfo;

import futures.Operation;
import futures.OperationContext;

import guard.Listener;

import appkey.ResultCallbacks;


import image.BitmapCallback;
import image.ImageLoader;
import image.ImageRequest;

import installations.InstallationToken;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import listeners.ResultHandler;

import loaders.ConfigLoader;

import logging.LogUtil;

import logging.Logger2;

import metrics.DropReason;
import metrics.DroppedEvent;
import metrics.EventBatch;
import metrics.GlobalState;
import util.holder.ResultSource;
import metrics.StoreSnapshot;
import util.holder.ValueHolder;

import app.auth.ui.ContentClickListener;

import app.net.SuccessListener;

import org.json.JSONArray;
import org.json.JSONObject;

import app.participant.ParticipantCell;

import preview.CaptureResult;
import preview.PreviewGeometry;
import preview.PreviewHolder;
import preview.PreviewRenderer;
import preview.StreamState;
import preview.TextureRenderer;

import priority.PriorityCodes;

import app.firebasesync.ProfileSync;

import readers.ChunkJoiner;

import remoteconfig.ConfigException;
import remoteconfig.ConfigParseException;
import remoteconfig.ConfigTask;
import remoteconfig.ContinuationHandler;

import runnables.DispatchRunnable;

import scheduling.EventListener;

import belsatro.sdk.core.BelsatroSdk;

import app.ui.util.ResultCallback;

import app.login.AuthRequest;
import app.login.ProviderSignInHandler;

import support.MultiHolder;
import support.ObserverRegistry;
import app.core.StateHolder;

import uploads.CaptureStep;

import account.FetchRequest;
import account.FetchUserRequest;
import account.RegisterPushTokenRequest;

import app.contest.vote.ContestLoadHandler;
import app.contest.vote.CountdownViewHolder;
import app.contest.vote.FloatValueListener;
import app.contest.vote.VoteButtonClickListener;
import app.contest.vote.VoteButtonUpdater;

import app.vote.VoteRequest;
import app.vote.VoteService;

/**
 * Shared callback object; {@link #kind} selects which of the callbacks an instance stands for.
 */
public final class ShareTask implements Operation, TransformationListener, SuccessListener, BelsatroRealmHelper.BelsatroTransaction, BitmapCallback, BelsatroRealmHelper.TransactionSuccessListener, BelsatroRealmHelper.OnAfterTransactionListener, Realm.Transaction, DataCallback, BelsatroRealmHelper.TransactionResultListener, BelsatroRealmHelper.BelsatroRealmRead, FloatValueListener, OnSuccessListener, ErrorListener, ResultHandler, OnFailureListener, Listener, Transactional, Continuation {
    /**
     * Chooses the branch in the methods that switch on it. apply uses 22, 23, 24 and a default,
     * and attach uses 0 and a default. onSuccess() uses 4, 5, 8 and a default, and
     * onTransactionResult uses 12 and a default. then uses 26 and a default, and onSuccess(Object)
     * uses 16, 19 and a default. Methods without a switch ignore it.
     */
    public final int kind;
    /**
     * Untyped first argument that each method casts for its own use. The same slot is an
     * ImageLoader in onBitmapLoaded, a NetworkStore in apply and a StudioRegisterFragment in
     * onError.
     */
    public final Object first;
    /**
     * Untyped second argument, cast per branch, for example to an EventRecord in apply kind 22 or
     * a Request.Builder in execute.
     */
    public final Object second;
    /**
     * Untyped third argument, cast per branch, for example to an EventSource in apply kind 22 or
     * the target URL string in execute.
     */
    public final Object third;

    /**
     * Stores the arguments without any check. A kind paired with arguments of the wrong types only
     * fails later, as a ClassCastException inside the callback that casts them.
     */
    public ShareTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Runs when a thumbnail bitmap is ready. It logs the request URL, clears the request's
     * inAnimation and then queues a ParticipantBindTask of kind 19 on the loader's executor. That
     * task carries the loader, the request and the weak reference.
     */
    @Override
    public final void onBitmapLoaded(String key, Bitmap bitmap) {
        ImageLoader imageLoader = (ImageLoader) this.first;
        ImageRequest imageRequest = (ImageRequest) this.second;
        // Passed on as a WeakReference rather than dereferenced here, so holding it in the queued
        // task does not keep its referent reachable.
        WeakReference weakReference = (WeakReference) this.third;
        Bitmap.Config config = ImageLoader.BITMAP_CONFIG;
        imageLoader.getClass();
        imageLoader.log("Thumbnail[%s] ready", imageRequest.url);
        imageRequest.inAnimation = null;
        ParticipantBindTask participantBindTask = new ParticipantBindTask(imageLoader, imageRequest, weakReference, 19);
        // The bind step runs on the loader's executor, not on the thread that delivered the
        // bitmap.
        imageLoader.executor.execute(participantBindTask);
    }

    /**
     * Switches on kind. Kind 22 inserts one event with its context, payload chunks and metadata,
     * and returns the row id or -1. Kind 23 runs a statement, reads a query and purges events that
     * have used up their attempts. Kind 24 turns event rows from a cursor into EventEntry objects.
     * Any other kind builds a StoreSnapshot. The input is a SQLiteDatabase for 22 and 23 and a
     * Cursor for the others.
     */
    @Override
    public final Object apply(Object input) {
        // Shared by two branches: it is the drop reason recorded when the store is full, and the
        // reason mapped from code 2 in the default branch.
        DropReason cacheFull = DropReason.CACHE_FULL;
        Integer zero = 0;
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        // Every branch of this switch treats first as the NetworkStore.
        NetworkStore networkStore = (NetworkStore) this.first;
        switch (kind) {
            case 22:
                EventRecord eventRecord = (EventRecord) second;
                EventSource eventSource = (EventSource) third;
                SQLiteDatabase database = (SQLiteDatabase) input;
                Encoding encoding = NetworkStore.name;
                // Database size in bytes is page_count times page_size. For example, 250 pages of
                // 4096 bytes give 1,024,000 bytes, which is then compared with the store's limit.
                long storeSize = networkStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * networkStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreLimits storeLimits = networkStore.limits;
                // At or over the limit, the branch records one CACHE_FULL drop for this transport
                // and returns -1 instead of a row id. No context, event or metadata row is written
                // in that case.
                if (storeSize >= storeLimits.maxSizeBytes) {
                    networkStore.recordDrop(1L, cacheFull, eventRecord.transportName);
                    return -1L;
                }
                // Reuses the id of an existing transport_contexts row for this source when one is
                // found. Only when the lookup returns null is a new context row inserted.
                Long contextId = NetworkStore.getContextId(database, eventSource);
                long longValue;
                if (contextId != null) {
                    longValue = contextId.longValue();
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", eventSource.backendName);
                    // Priority is stored as the integer PriorityCodes.toInt gives for it, not as
                    // the enum.
                    contextValues.put("priority", Integer.valueOf(PriorityCodes.toInt(eventSource.priority)));
                    // A new context starts with next_request_ms set to 0.
                    contextValues.put("next_request_ms", zero);
                    byte[] extras = eventSource.extras;
                    if (extras != null) {
                        // Extras are stored as Base64 text with flag 0 (Base64.DEFAULT). The
                        // column is left unset when the source has no extras.
                        contextValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    // The row id returned by insert becomes the context id written into the event
                    // row below.
                    longValue = database.insert("transport_contexts", null, contextValues);
                }
                byte[] bytes = eventRecord.payload.bytes;
                // A payload is inline when its length is at most maxBlobBytes, so a length exactly
                // equal to the limit is still inline.
                boolean inline = bytes.length <= storeLimits.maxBlobBytes;
                ContentValues contentValues = new ContentValues();
                contentValues.put("context_id", Long.valueOf(longValue));
                contentValues.put("transport_name", eventRecord.transportName);
                contentValues.put("timestamp_ms", Long.valueOf(eventRecord.eventMillis));
                contentValues.put("uptime_ms", Long.valueOf(eventRecord.uptimeMillis));
                contentValues.put("payload_encoding", eventRecord.payload.encoding.name);
                contentValues.put("code", eventRecord.code);
                contentValues.put("num_attempts", zero);
                contentValues.put("inline", Boolean.valueOf(inline));
                // Non-inline events keep an empty byte array in this column; their real bytes go
                // to event_payloads below.
                contentValues.put("payload", inline ? bytes : new byte[0]);
                // This event row id links the chunk rows and metadata rows written next.
                long insert = database.insert("events", null, contentValues);
                if (!inline) {
                    // Payloads above the blob limit are stored in numbered chunks.
                    int chunkCount = (int) Math.ceil((double) bytes.length / storeLimits.maxBlobBytes);
                    // Chunks are numbered from 1, and the kind 24 branch reads them back ordered
                    // by sequence_num. With 2500 bytes and a 1000-byte limit, chunkCount is
                    // ceil(2.5) = 3.
                    for (int chunk = 1; chunk <= chunkCount; chunk++) {
                        // Chunk n covers bytes (n-1)*limit up to min(n*limit, length). With 2500
                        // bytes and a limit of 1000, chunks 1 and 2 are full and chunk 3 covers
                        // bytes 2000 to 2500, so only the last chunk can be short.
                        byte[] copyOfRange = Arrays.copyOfRange(bytes, (chunk - 1) * storeLimits.maxBlobBytes, Math.min(chunk * storeLimits.maxBlobBytes, bytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(insert));
                        chunkValues.put("sequence_num", Integer.valueOf(chunk));
                        chunkValues.put("bytes", copyOfRange);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // Writes one event_metadata row per metadata entry, each tied to the new event id.
                // An empty metadata map adds no rows.
                for (Map.Entry entry : (Set<Map.Entry>) Collections.unmodifiableMap(eventRecord.metadata).entrySet()) {
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(insert));
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                return Long.valueOf(insert);
            // Runs the given statement first, then reads the rows of the given query through an
            // EventCursorReader of kind 2, and last deletes events whose attempts have reached 16.
            // All three steps use the input database.
            case 23:
                String statement = (String) second;
                String query = (String) third;
                SQLiteDatabase database2 = (SQLiteDatabase) input;
                Encoding encoding2 = NetworkStore.name;
                networkStore.getClass();
                database2.compileStatement(statement).execute();
                NetworkStore.readCursor(database2.rawQuery(query, null), new EventCursorReader(networkStore, 2));
                // The purge runs after the read, so events at 16 or more attempts are still
                // visible to the query before they are removed.
                database2.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            // Expects the cursor columns in this order: 0 id, 1 transport name, 2 event time, 3
            // uptime, 4 encoding name, 5 inline payload, 6 code, 7 inline flag.
            case 24:
                List list = (List) second;
                EventSource eventSource2 = (EventSource) third;
                Cursor cursor = (Cursor) input;
                Encoding encoding3 = NetworkStore.name;
                networkStore.getClass();
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    // Any non-zero value in column 7 marks the payload as stored inline in column
                    // 5.
                    boolean inlinePayload = cursor.getInt(7) != 0;
                    IntentBuilder intentBuilder = new IntentBuilder(4);
                    intentBuilder.metadata = new HashMap();
                    String transportName = cursor.getString(1);
                    if (transportName != null) {
                        intentBuilder.transportName = transportName;
                        intentBuilder.eventMillis = cursor.getLong(2);
                        intentBuilder.uptimeMillis = cursor.getLong(3);
                        if (inlinePayload) {
                            String encodingName = cursor.getString(4);
                            // A null encoding name falls back to the store's default Encoding held
                            // in NetworkStore.name.
                            intentBuilder.setPayload(new PayloadHolder(encodingName == null ? NetworkStore.name : new Encoding(encodingName), cursor.getBlob(5)));
                        } else {
                            String encodingName = cursor.getString(4);
                            // A chunked payload is rebuilt by querying event_payloads for this
                            // event id ordered by sequence_num, then joining the chunk bytes with
                            // a ChunkJoiner of kind 18.
                            intentBuilder.setPayload(new PayloadHolder(encodingName == null ? NetworkStore.name : new Encoding(encodingName), (byte[]) NetworkStore.readCursor(networkStore.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new ChunkJoiner(18))));
                        }
                        // A NULL code column leaves the builder's code unset rather than turning
                        // it into 0.
                        if (!cursor.isNull(6)) {
                            intentBuilder.code = Integer.valueOf(cursor.getInt(6));
                        }
                        EventRecord build = intentBuilder.build();
                        list.add(new EventEntry(eventId, eventSource2, build));
                    } else {
                        // A row without a transport name stops the loop with NullPointerException.
                        // Entries already added to the list stay there.
                        throw new NullPointerException("Null transportName");
                    }
                }
                return null;
            // Builds a StoreSnapshot in four steps. It groups dropped-event counts by log source
            // from the cursor, reads the last metrics upload time, measures the store size, and
            // fills the holder's four slots before copying them into the snapshot.
            default:
                Map map = (Map) second;
                MultiHolder holder = (MultiHolder) third;
                Cursor cursor2 = (Cursor) input;
                Encoding encoding4 = NetworkStore.name;
                networkStore.getClass();
                while (cursor2.moveToNext()) {
                    // Columns are 0 log source, 1 reason code and 2 dropped count.
                    String logSource = cursor2.getString(0);
                    int reasonCode = cursor2.getInt(1);
                    DropReason dropReason = DropReason.REASON_UNKNOWN;
                    // Codes 0 to 6 map to fixed reasons, so code 3 gives PAYLOAD_TOO_BIG. Any
                    // other code, such as 9, logs a warning and stays REASON_UNKNOWN.
                    if (reasonCode == 0) {
                        dropReason = DropReason.REASON_UNKNOWN;
                    } else if (reasonCode == 1) {
                        dropReason = DropReason.MESSAGE_TOO_OLD;
                    } else if (reasonCode == 2) {
                        dropReason = cacheFull;
                    } else if (reasonCode == 3) {
                        dropReason = DropReason.PAYLOAD_TOO_BIG;
                    } else if (reasonCode == 4) {
                        dropReason = DropReason.MAX_RETRIES_REACHED;
                    } else if (reasonCode == 5) {
                        dropReason = DropReason.INVALID_PAYLOD;
                    } else if (reasonCode == 6) {
                        dropReason = DropReason.SERVER_ERROR;
                    } else {
                        LogUtil.warn(reasonCode, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                    }
                    long droppedCount = cursor2.getLong(2);
                    // The list for a source is created the first time that source appears. Later
                    // rows for the same source, even with other reasons, join the same list.
                    if (!map.containsKey(logSource)) {
                        map.put(logSource, new ArrayList());
                    }
                    ((List) map.get(logSource)).add(new DroppedEvent(droppedCount, dropReason));
                }
                // Adds one EventBatch per source, in the map's iteration order, to the holder's
                // second slot. That slot must already hold a List.
                for (Map.Entry batchEntry : (Set<Map.Entry>) map.entrySet()) {
                    int batchCount = EventBatch.COUNT;
                    new ArrayList();
                    String batchSource = (String) batchEntry.getKey();
                    List batchEvents = (List) batchEntry.getValue();
                    EventBatch eventBatch = new EventBatch(batchSource, Collections.unmodifiableList(batchEvents));
                    ((List) holder.second).add(eventBatch);
                }
                // The clock time is taken before the transaction and paired with the stored upload
                // time in GlobalState.
                long now = ((Clock) networkStore.clock).getTime();
                SQLiteDatabase database3 = networkStore.getDatabase();
                // The global state is read in its own transaction on the store's database. The
                // cursor given as input is not used for this.
                database3.beginTransaction();
                GlobalState globalState;
                try {
                    Cursor stateCursor = database3.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        // Expects global_log_event_state to hold at least one row, because column
                        // 0 is read right after moveToNext.
                        stateCursor.moveToNext();
                        globalState = new GlobalState(stateCursor.getLong(0), now);
                    } finally {
                        // The cursor is closed in finally, so it is released even when reading it
                        // throws.
                        stateCursor.close();
                    }
                    // Marked successful only after the cursor is read. An exception skips this,
                    // and endTransaction then rolls back.
                    database3.setTransactionSuccessful();
                } finally {
                    database3.endTransaction();
                }
                holder.first = globalState;
                int defaultValue = ValueHolder.NONE;
                ValueHolderBuilder valueHolderBuilder = new ValueHolderBuilder(16);
                // The size is measured again here, now compared against StoreLimits.DEFAULT rather
                // than the store's own limits used by kind 22.
                long storeSize2 = networkStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * networkStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreLimits storeLimits2 = StoreLimits.DEFAULT;
                valueHolderBuilder.value = new ResultSource(storeSize2, storeLimits2.maxSizeBytes);
                holder.third = new ValueHolder((ResultSource) valueHolderBuilder.value);
                // The package name comes from the store's provider and fills the holder's fourth
                // slot.
                holder.fourth = (String) networkStore.packageNameProvider.get();
                // The snapshot gets the batches as an unmodifiable view of the holder's list, with
                // the other three slots cast back to their types.
                return new StoreSnapshot((GlobalState) holder.first, Collections.unmodifiableList((List) holder.second), (ValueHolder) holder.third, (String) holder.fourth);
        }
    }

    /**
     * Handles a registration error. For code -84 it starts an email sign-in with the same email
     * and password. A LoginUpdater of kind 4 handles completion, and a LoginActionHandler keeps
     * the original code and list for failure. Every other code goes straight to onRegisterResult.
     */
    @Override
    public final void onError(int code, ArrayList list) {
        StudioRegisterFragment registerFragment = (StudioRegisterFragment) this.first;
        String email = (String) this.second;
        String password = (String) this.third;
        int noError = StudioRegisterFragment.NO_ERROR;
        registerFragment.logDebug("error[%d]", Integer.valueOf(code));
        if (-84 == code) {
            AuthProvider authProvider = registerFragment.signUpPresenter.signInWithEmail(email, password);
            authProvider.doneListener = new LoginUpdater(registerFragment, 4);
            authProvider.errorListener = new LoginActionHandler(registerFragment, code, list);
            return;
        }
        registerFragment.onRegisterResult(code, list);
    }

    /**
     * Submits a rating vote only when the contest's rating has no sub-ratings. The value is scaled
     * to the per-participant maximum and then truncated. For example, 2.5 with max rating 5 and 4
     * per participant gives 2, and 3 gives (3/5)*4 = 2.4, which becomes 2.
     */
    @Override
    public final void onValueChanged(float value) {
        BelsatroContestData belsatroContestData = (BelsatroContestData) this.first;
        BelsatroRatingConfig belsatroRatingConfig = (BelsatroRatingConfig) this.second;
        BelsatroParticipantData belsatroParticipantData = (BelsatroParticipantData) this.third;
        if (!belsatroContestData.getContestConfig().getRating().hasSubRatings()) {
            // The last three arguments of submitRatingVote are passed as null.
            VoteService.getInstance().submitRatingVote(belsatroContestData.getKey(), belsatroParticipantData.getKey(), (int) ((value / belsatroRatingConfig.getMaxRating()) * belsatroRatingConfig.getMaxPerParticipant()), null, null, null);
        }
    }

    /**
     * Copies the crop rect, rotation values, resolution, front-facing flag, camera-transform flag
     * and sensor transform from the new state into the PreviewGeometry held by the view. It then
     * sets the view's d field and calls its a() method.
     */
    @Override
    public final void onTransformationUpdate(PreviewState previewState) {
        PreviewHolder previewHolder = (PreviewHolder) this.first;
        CameraSession cameraSession = (CameraSession) this.second;
        SurfaceInfo surfaceInfo = (SurfaceInfo) this.third;
        previewHolder.getClass();
        Objects.toString(previewState);
        Logger.trace("PreviewView");
        // Front-facing is taken as lens facing equal to 0 for the current camera.
        boolean frontFacing = cameraSession.getCameraInfo().getLensFacing() == 0;
        PreviewView previewView = previewHolder.previewView;
        PreviewGeometry previewGeometry = previewView.c;
        Size size = surfaceInfo.resolution;
        previewGeometry.getClass();
        Objects.toString(previewState);
        Objects.toString(size);
        Logger.trace("PreviewTransform");
        previewGeometry.cropRect = previewState.cropRect;
        previewGeometry.rotationDegrees = previewState.rotationDegrees;
        // targetRotation is stored in the geometry and also kept locally for the test below.
        int targetRotation = previewGeometry.targetRotation = previewState.targetRotation;
        previewGeometry.resolution = size;
        previewGeometry.frontFacing = frontFacing;
        previewGeometry.hasCameraTransform = previewState.hasCameraTransform;
        previewGeometry.sensorTransform = previewState.sensorTransform;
        // The d field ends up true when targetRotation is -1 or the renderer is a TextureRenderer.
        // It is false otherwise, which includes a null renderer.
        if (targetRotation != -1) {
            PreviewRenderer renderer = previewView.b;
            if (renderer == null || !(renderer instanceof TextureRenderer)) {
                previewView.d = false;
            } else {
                previewView.d = true;
            }
        } else {
            previewView.d = true;
        }
        previewView.a();
    }

    /**
     * Stores one event in two steps. It first runs a kind 22 instance inside the store's
     * inTransaction to insert the event, then asks the scheduler to schedule this source with 1
     * and false. The returned Long, including -1 for a full store, is not examined, so scheduling
     * happens either way.
     */
    @Override
    public final Object runGuarded() {
        CaptureStep captureStep = (CaptureStep) this.first;
        EventSource eventSource = (EventSource) this.second;
        EventRecord eventRecord = (EventRecord) this.third;
        // The capture step's store is cast to NetworkStore, the type the kind 22 branch expects as
        // first.
        NetworkStore networkStore = (NetworkStore) captureStep.store;
        networkStore.getClass();
        Priority priority = eventSource.priority;
        String transportName = eventRecord.transportName;
        // The log check uses level 3, which is Log.DEBUG.
        if (Log.isLoggable(LogUtil.tagFor("SQLiteEventStore"), 3)) {
            new StringBuilder("Storing event with priority=").append(priority);
        }
        ((Long) networkStore.inTransaction(new ShareTask(networkStore, eventRecord, eventSource, 22))).getClass();
        ((EventListener) captureStep.scheduler).schedule(eventSource, 1, false);
        return null;
    }

    /**
     * Runs inside a Realm transaction to fill the given OkHttp request builder. It writes every
     * stored consent record into a consents array, logs each one, and sets the URL and a POST body
     * holding that JSON. If building the JSON throws, the error is logged and the body is whatever
     * json held at that point, which may be an empty object.
     */
    @Override
    public final void execute(Realm realm) {
        FetchRequest fetchRequest = (FetchRequest) this.first;
        Request.Builder requestBuilder = (Request.Builder) this.second;
        String url = (String) this.third;
        int mode = FetchRequest.DEFAULT_MODE;
        fetchRequest.getClass();
        // findAll returns every consent record. An empty result still produces a consents key
        // holding an empty array.
        RealmResults consents = realm.where(BelsatroUserConsentData.class).findAll();
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            Iterator it = consents.iterator();
            while (it.hasNext()) {
                BelsatroUserConsentData belsatroUserConsentData = (BelsatroUserConsentData) it.next();
                JSONObject item = new JSONObject();
                item.put("consent_key", belsatroUserConsentData.getConsentKey());
                item.put("type", belsatroUserConsentData.getType());
                item.put("consent_type", belsatroUserConsentData.getConsentType());
                item.put("version", belsatroUserConsentData.getVersion());
                item.put("is_consent", belsatroUserConsentData.isConsent());
                item.put("is_accept_all", belsatroUserConsentData.isAcceptAll());
                array.put(item);
                fetchRequest.log("userConsent key[%s] consent[%s]", belsatroUserConsentData.getConsentKey(), Boolean.valueOf(belsatroUserConsentData.isConsent()));
            }
            json.put("consents", array);
            // toString(2) pretty-prints the array with two-space indentation, for the log only;
            // the body uses compact JSON.
            fetchRequest.log("userConsents: %s", array.toString(2));
        } catch (Exception e) {
            fetchRequest.logError(e, "Error making user consents data");
        }
        String body = json.toString();
        RequestBody requestContent = RequestBody.create(body, OkWebRequest.JSON_MEDIA_TYPE);
        requestBuilder.url(url);
        // The URL and method are set on the builder passed in as second, so the caller can build
        // the request once this returns.
        requestBuilder.method("POST", requestContent);
    }

    /**
     * Detaches a stream state observer in three steps. It clears the view's AtomicReference only
     * if it still holds this observer, cancels the observer's pending future, and removes the
     * observer from the camera's state registry.
     */
    public final void clearStreamObserver() {
        PreviewHolder previewHolder = (PreviewHolder) this.first;
        StreamStateObserver streamStateObserver = (StreamStateObserver) this.second;
        CameraSession cameraSession = (CameraSession) this.third;
        AtomicReference atomicReference = previewHolder.previewView.f;
        // Loops until the compare-and-set succeeds, which also moves the observer to IDLE, or
        // until the reference holds some other value. In that second case the reference and the
        // observer's state are left as they are.
        while (true) {
            if (!atomicReference.compareAndSet(streamStateObserver, null)) {
                if (atomicReference.get() != streamStateObserver) {
                    break;
                }
            } else {
                streamStateObserver.updateState(StreamState.IDLE);
                break;
            }
        }
        Future future = (ObservableFuture) streamStateObserver.flowFuture;
        if (future != null) {
            // cancel(false) does not interrupt a step that is already running. The field is then
            // nulled, so a later call skips the cancel.
            future.cancel(false);
            streamStateObserver.flowFuture = null;
        }
        ObserverRegistry observerRegistry = cameraSession.getStateRegistry();
        // Removal happens while holding the registry's map lock. A removed wrapper is marked
        // inactive before a DispatchRunnable of kind 20 is posted to the background executor, and
        // a missing wrapper posts nothing.
        synchronized ((Map) observerRegistry.observers) {
            ObserverWrapper observerWrapper = (ObserverWrapper) ((Map) observerRegistry.observers).remove(streamStateObserver);
            if (observerWrapper != null) {
                observerWrapper.active.set(false);
                LogUtil.backgroundExecutor().execute(new DispatchRunnable(20, observerRegistry, observerWrapper));
            }
        }
    }

    /**
     * Sends loaded data down the same sharing path as onResult.
     */
    @Override
    public final void onData(Object data) {
        onResult(data);
    }

    /**
     * Shares with first and second as strings and third as the ResultCallback. The result itself
     * must be the app data object that share expects.
     */
    @Override
    public final void onResult(Object result) {
        ShareUtilEngine.share((String) this.first, (String) this.second, (ResultCallback) this.third, (BelsatroAppData) result);
    }

    /**
     * Kind 0 posts a RenderTask of kind 4, with a FallbackTask of kind 2, to the render thread.
     * Any other kind creates a CaptureResult bound to the operation context, keeps it in the list
     * and registers it as a capture callback on the main executor. Both branches return a fixed
     * descriptive string rather than a computed value.
     */
    @Override
    public final Object attach(OperationContext operationContext) {
        switch (this.kind) {
            case 0:
                RenderThread renderThread = (RenderThread) this.first;
                OutputSpec outputSpec = (OutputSpec) this.second;
                RenderSettings renderSettings = (RenderSettings) this.third;
                renderThread.getClass();
                renderThread.post(new RenderTask(renderThread, outputSpec, renderSettings, operationContext, 4), new FallbackTask(2));
                return "Init GlRenderer";
            default:
                StreamStateObserver streamStateObserver = (StreamStateObserver) this.first;
                CameraDetails cameraDetails = (CameraDetails) this.second;
                List list = (List) this.third;
                streamStateObserver.getClass();
                CaptureResult captureResult = new CaptureResult(operationContext, cameraDetails);
                // The capture result is added to the caller's list as well as being registered as
                // a callback.
                list.add(captureResult);
                cameraDetails.addCaptureCallback(LogUtil.mainExecutor(), captureResult);
                return "waitForCaptureResult";
        }
    }

    /**
     * Rereads vote state for the contest once the transaction ends, whether or not it succeeded,
     * and sends the state to the request's callback. The participant argument is passed as null.
     */
    @Override
    public final void onAfterTransaction(boolean success) {
        VoteService voteService = (VoteService) this.first;
        String contestKey = (String) this.second;
        VoteRequest voteRequest = (VoteRequest) this.third;
        VoteService instance = VoteService.instance;
        voteService.getClass();
        voteService.readVoteState(contestKey, null, voteRequest.callback);
    }

    /**
     * Clears the error reporter's stored state for the application before handling the failure. An
     * AuthException hands the auth request info to taskRunner.resolve. Any other exception becomes
     * a failure mapped by ErrorMapper.
     */
    @Override
    public final void onFailure(Exception exception) {
        TaskRunner taskRunner = (TaskRunner) this.first;
        ErrorReporter errorReporter = (ErrorReporter) this.second;
        AuthRequestInfo authRequestInfo = (AuthRequestInfo) this.third;
        Application application = taskRunner.getApplication();
        errorReporter.getClass();
        ErrorReporter.clear(application);
        if (exception instanceof AuthException) {
            taskRunner.resolve(authRequestInfo);
        } else {
            taskRunner.setFailure(ErrorMapper.from(exception));
        }
    }

    /**
     * Switches on kind. Kind 4 finishes a provider sign-in. Kind 5 sends a message after a channel
     * request succeeds. Kind 8 logs and starts an async Realm transaction with a
     * VoteRequestHandler of kind 3. Any other kind finishes registration and starts the follow-up
     * user fetch.
     */
    @Override
    public final void onSuccess() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 4:
                ProviderSignInHandler providerSignInHandler = (ProviderSignInHandler) first;
                AuthRequest authRequest = (AuthRequest) second;
                Uri uri = (Uri) third;
                providerSignInHandler.getClass();
                boolean success = authRequest.success;
                // The profile image is set only on success with a non-null URI. notifyDone runs in
                // every case with the success flag.
                if (success && uri != null) {
                    providerSignInHandler.setProfileImage(uri);
                }
                providerSignInHandler.notifyDone(providerSignInHandler, success);
                return;
            case 5:
                ChatFragment chatFragment = (ChatFragment) first;
                PostConvoChannelRequest postConvoChannelRequest = (PostConvoChannelRequest) second;
                String text = (String) third;
                int defaultId = ChatFragment.RESULT_CODE;
                chatFragment.getClass();
                // The created channel's key is taken from the channel request before the message
                // request is built with it.
                chatFragment.channelKey = postConvoChannelRequest.createdChannelKey;
                // The message request is built from the channelKey just copied onto the fragment,
                // so it targets the channel that was created.
                PostConvoMessageRequest postConvoMessageRequest = new PostConvoMessageRequest(text, chatFragment.channelKey);
                // The MessageTransaction of kind 5 is attached as the result listener before
                // execute, so the result reaches the fragment.
                postConvoMessageRequest.resultListener = new MessageTransaction(chatFragment, 5);
                postConvoMessageRequest.execute();
                return;
            case 8:
                VoteService voteService = (VoteService) first;
                String contestKey = (String) second;
                String participantKey = (String) third;
                VoteService instance = VoteService.instance;
                voteService.logInfo("rating set!");
                // Runs asynchronously with the contest and participant keys; the fourth argument
                // is null.
                BelsatroRealmHelper.transaction((Realm.Transaction) new VoteRequestHandler(voteService, contestKey, participantKey, null, 3)).runTransactionAsync();
                return;
            default:
                AuthProvider authProvider = (AuthProvider) first;
                RegisterPushTokenRequest registerPushTokenRequest = (RegisterPushTokenRequest) second;
                Uri uri2 = (Uri) third;
                authProvider.getClass();
                // The registered flag decides whether the profile image is set and is also the
                // value passed to notifyDone.
                boolean isNewUser = registerPushTokenRequest.registered;
                Logger2.log("BelsatroStudioAuth", "Belsatro Registration success, isNewUser[%s]", 0, false, Boolean.valueOf(isNewUser));
                if (isNewUser && uri2 != null) {
                    authProvider.setProfileImage(uri2);
                }
                authProvider.notifyDone(authProvider, isNewUser);
                // These steps run after notifyDone for both new and existing users: a
                // FetchUserRequest is enqueued and the session's Firebase connection is opened.
                BelsatroApi.getInstance().enqueue(new FetchUserRequest());
                BelsatroSdk.instance.userSession.openFirebaseConnection();
                return;
        }
    }

    /**
     * Kind 12 redraws a vote button from a Boolean result and the contest and participant data.
     * Any other kind sets the text, tint, enabled state and click listener of a participant cell's
     * action button.
     */
    @Override
    public final void onTransactionResult(Object result) {
        int kind = this.kind;
        Integer backgroundColor = null;
        BelsatroImageData belsatroImageData = null;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 12:
                BelsatroVoteButton belsatroVoteButton = (BelsatroVoteButton) first;
                BelsatroContestData belsatroContestData = (BelsatroContestData) second;
                BelsatroParticipantData belsatroParticipantData = (BelsatroParticipantData) third;
                Boolean bool = (Boolean) result;
                // A null result sets loaded to false; otherwise loaded takes the result's value.
                if (bool == null) {
                    belsatroVoteButton.loaded = false;
                } else {
                    int defaultIndex = BelsatroVoteButton.DEFAULT_INDEX;
                    belsatroVoteButton.getClass();
                    belsatroVoteButton.loaded = bool;
                }
                // Pending refresh callbacks and the current subscription are removed before
                // redrawing, so nothing from an earlier bind keeps running.
                belsatroVoteButton.removeCallbacks(belsatroVoteButton.refreshListener);
                belsatroVoteButton.unsubscribe();
                if (belsatroContestData == null || belsatroParticipantData == null) {
                    // Visibility 4 is View.INVISIBLE, which hides the button but keeps its layout
                    // space.
                    belsatroVoteButton.setVisibility(4);
                } else {
                    belsatroContestData.getStyle();
                    belsatroVoteButton.getClass();
                    belsatroParticipantData.getStyle();
                    belsatroVoteButton.getClass();
                    belsatroParticipantData.getVoteCountData().getMyVotes().hasVoted();
                    belsatroVoteButton.getClass();
                    belsatroVoteButton.voteType = belsatroContestData.getSkinType();
                    // One expression stores the contest config on the button and sets canVote from
                    // its isVoteRemovalAllowed.
                    belsatroVoteButton.canVote = (belsatroVoteButton.contestConfig = belsatroContestData.getContestConfig()).isVoteRemovalAllowed();
                    belsatroVoteButton.contestsVoted = belsatroContestData.getVoteCountData().getMyVotes().getTotalCount();
                    belsatroVoteButton.participantsVoted = belsatroParticipantData.getVoteCountData().getMyVotes().getTotalCount();
                    ObjectUtil.check(CacheFactory.getDefaultKey());
                    // A contest that is not running leaves the button invisible and skips the
                    // countdown setup and the follow-up loads.
                    if (!belsatroContestData.isRunning()) {
                        belsatroVoteButton.setVisibility(4);
                    } else {
                        // The countdown view holder is created at most once. If it is still null
                        // after create, all styling below is skipped.
                        if (belsatroVoteButton.viewHolder == null) {
                            belsatroVoteButton.viewHolder = CountdownViewHolder.create(belsatroVoteButton.getContext(), belsatroVoteButton.container);
                        }
                        if (belsatroVoteButton.viewHolder != null) {
                            int gone = 8;
                            // A one_vs_one contest shows the title and attaches a
                            // VoteButtonClickListener of kind 1. Any other type hides the title
                            // and clears the listener.
                            if ("one_vs_one".equals(belsatroVoteButton.voteType)) {
                                belsatroVoteButton.viewHolder.titleView.setVisibility(0);
                                belsatroVoteButton.viewHolder.subtitleView.setOnClickListener(new VoteButtonClickListener(belsatroVoteButton, 1));
                                boolean loaded = belsatroVoteButton.loaded;
                                CountdownViewHolder countdownViewHolder = belsatroVoteButton.viewHolder;
                                if (countdownViewHolder != null) {
                                    // -1 is opaque white as an ARGB int.
                                    countdownViewHolder.subtitleView.setTextColor(-1);
                                    Context context = belsatroVoteButton.getContext();
                                    boolean hasVoted = belsatroParticipantData.getVoteCountData().hasVoted();
                                    boolean isRunning = belsatroContestData.isRunning();
                                    BelsatroVoteButtonConfigData voteButton = belsatroContestData.getContestConfig().getVoteButton();
                                    Integer textColor;
                                    // With vote button config, the icon and background follow
                                    // hasVoted: the voted icon and primary color after voting,
                                    // otherwise the icon and secondary color. Text color comes
                                    // from the style. Without a style, text color stays null for
                                    // the contrast fallback below.
                                    if (voteButton != null) {
                                        belsatroImageData = hasVoted ? voteButton.getVotedIcon() : voteButton.getIcon();
                                        BelsatroStyle style = voteButton.getStyle();
                                        if (style != null) {
                                            backgroundColor = hasVoted ? Integer.valueOf(BelsatroUtil.color().hexToColor(style.getPrimaryColor())) : Integer.valueOf(BelsatroUtil.color().hexToColor(style.getSecondaryColor()));
                                            textColor = BelsatroUtil.color().hexToColor(style.getTextColor());
                                        } else {
                                            textColor = null;
                                        }
                                    } else {
                                        if (loaded && isRunning) {
                                            backgroundColor = Integer.valueOf(ColorCompat.getColor(context, R.color.belsatro_grey_900));
                                        } else if (hasVoted) {
                                            backgroundColor = Integer.valueOf(ColorCompat.getColor(context, R.color.belsatro_grey_900));
                                        } else {
                                            backgroundColor = Integer.valueOf(ColorCompat.getColor(context, R.color.belsatro_grey_900));
                                        }
                                        textColor = null;
                                    }
                                    // A configured image is loaded into the icon view. Otherwise a
                                    // heart icon is shown after voting and a plus-circle icon
                                    // before.
                                    if (belsatroImageData != null) {
                                        BelsatroUtil.image().getImageChooser(belsatroImageData).into(belsatroVoteButton.viewHolder.imageView);
                                    } else {
                                        belsatroVoteButton.viewHolder.imageView.setImageResource(hasVoted ? R.drawable.belsatro_icon_heart_32 : R.drawable.belsatro_icon_plus_circle_32);
                                    }
                                    // A missing background color falls back to grey 900, so
                                    // backgroundColor is never null past this point.
                                    if (backgroundColor == null) {
                                        backgroundColor = Integer.valueOf(ColorCompat.getColor(context, R.color.belsatro_grey_900));
                                    }
                                    // Without a configured text color, the text color is the
                                    // contrast color of the background.
                                    if (textColor == null) {
                                        textColor = BelsatroUtil.color().getContrastColor(backgroundColor.intValue());
                                    }
                                    BelsatroMyVotes myVotes = belsatroContestData.getVoteCountData().getMyVotes();
                                    // For showing results, the user counts as having voted when
                                    // any vote has been cast in this contest, even for another
                                    // participant.
                                    if (!hasVoted) {
                                        hasVoted = myVotes.getTotalCount() > 0;
                                    }
                                    // Results show only when votes are not hidden and the user has
                                    // voted or the contest is not running. Hidden votes never show
                                    // results.
                                    boolean showResults = !belsatroContestData.isVotesHidden() && (hasVoted || !belsatroContestData.isRunning());
                                    if (belsatroVoteButton.viewHolder != null) {
                                        if (showResults) {
                                            if (belsatroParticipantData.getVoteCountData().hasVoted()) {
                                                belsatroVoteButton.setCardBackgroundColor(belsatroVoteButton.getResources().getColor(R.color.belsatro_red_soft));
                                            } else {
                                                belsatroVoteButton.setCardBackgroundColor(belsatroVoteButton.getResources().getColor(R.color.belsatro_grey_100));
                                            }
                                            // The label shows this participant's share of the
                                            // contest's total votes as a percentage from
                                            // getPercentage.
                                            belsatroVoteButton.viewHolder.subtitleView.setText(belsatroVoteButton.getContext().getString(R.string.belsatro_ui_percentage, Integer.valueOf(BelsatroUtil.text().getPercentage(belsatroParticipantData.getVoteCountData().getTotalVoteCount(), belsatroContestData.getVoteCountData().getTotalVoteCount()))));
                                        } else {
                                            belsatroVoteButton.setCardBackgroundColor(-1);
                                        }
                                        // Animates only when nothing is already mid-fade. Showing
                                        // results needs the button alpha at 1 or more. Hiding
                                        // needs the title alpha at 1 or more. Before fading in,
                                        // the title is reset to alpha 0 and scale 0.
                                        if ((!showResults || !(belsatroVoteButton.getAlpha() < 1.0f)) && (showResults || !(belsatroVoteButton.viewHolder.titleView.getAlpha() < 1.0f))) {
                                            if (showResults) {
                                                belsatroVoteButton.viewHolder.titleView.setAlpha(0.0f);
                                                belsatroVoteButton.viewHolder.titleView.setScaleX(0.0f);
                                                belsatroVoteButton.viewHolder.titleView.setScaleY(0.0f);
                                                BelsatroVoteButton.fadeIn(belsatroVoteButton.viewHolder.titleView);
                                            } else {
                                                BelsatroVoteButton.fadeOut(belsatroVoteButton.viewHolder.titleView);
                                            }
                                        }
                                    }
                                    // The icon is tinted with the background color, and the badge
                                    // is set to GONE (8) in one_vs_one mode.
                                    BelsatroUtil.image(belsatroVoteButton.viewHolder.imageView).changeIconTint(backgroundColor.intValue());
                                    BelsatroUtil.text((TextView) belsatroVoteButton.viewHolder.badgeView).textColor(textColor.intValue()).setVisibility(8);
                                }
                            } else {
                                belsatroVoteButton.viewHolder.titleView.setVisibility(8);
                                belsatroVoteButton.viewHolder.subtitleView.setOnClickListener(null);
                                boolean loaded2 = belsatroVoteButton.loaded;
                                if (belsatroVoteButton.viewHolder != null) {
                                    // Any type other than one_vs_one is reset to normal here.
                                    belsatroVoteButton.voteType = "normal";
                                    Context context2 = belsatroVoteButton.getContext();
                                    boolean hasVoted2 = belsatroParticipantData.getVoteCountData().hasVoted();
                                    Integer iconColor;
                                    // The icon is blue only while the contest runs, the button is
                                    // not loaded and paid votes are allowed; otherwise it is grey
                                    // 900. The contrast color is taken from this default.
                                    if (!belsatroContestData.isRunning() || loaded2 || !belsatroContestData.isPaidVoteAllowed()) {
                                        iconColor = Integer.valueOf(ColorCompat.getColor(context2, R.color.belsatro_grey_900));
                                    } else {
                                        iconColor = Integer.valueOf(ColorCompat.getColor(context2, R.color.belsatro_blue));
                                    }
                                    int contrastColor = BelsatroUtil.color().getContrastColor(iconColor.intValue());
                                    BelsatroVoteButtonConfigData voteButton2 = belsatroContestData.getContestConfig().getVoteButton();
                                    if (voteButton2 != null) {
                                        if (hasVoted2) {
                                            belsatroImageData = voteButton2.getVotedIcon();
                                        } else {
                                            belsatroImageData = voteButton2.getIcon();
                                        }
                                        BelsatroStyle style2 = voteButton2.getStyle();
                                        if (style2 != null) {
                                            // Style colors replace the defaults, with the current
                                            // icon and contrast colors passed to hexToColor as its
                                            // second argument.
                                            if (hasVoted2) {
                                                iconColor = BelsatroUtil.color().hexToColor(style2.getPrimaryColor(), iconColor);
                                            } else {
                                                iconColor = BelsatroUtil.color().hexToColor(style2.getSecondaryColor(), iconColor);
                                            }
                                            contrastColor = BelsatroUtil.color().hexToColor(style2.getTextColor(), Integer.valueOf(contrastColor));
                                        }
                                    }
                                    if (belsatroImageData != null) {
                                        BelsatroUtil.image().getImageChooser(belsatroImageData).into(belsatroVoteButton.viewHolder.imageView);
                                    } else {
                                        belsatroVoteButton.viewHolder.imageView.setImageResource(hasVoted2 ? R.drawable.belsatro_icon_heart_32 : R.drawable.belsatro_icon_plus_circle_32);
                                    }
                                    BelsatroUtil.image(belsatroVoteButton.viewHolder.imageView).changeIconTint(iconColor.intValue());
                                    // The badge shows the participant's vote count formatted as a
                                    // number. It is VISIBLE (0) when voteCountVisible is set and
                                    // GONE (8) otherwise.
                                    BelsatroUtil.text((TextView) belsatroVoteButton.viewHolder.badgeView).textColor(contrastColor).formatNumber(belsatroVoteButton.participantsVoted).setVisibility(belsatroVoteButton.voteCountVisible ? 0 : gone);
                                    boolean votingAllowed = VoteService.canVotePaid(belsatroContestData, belsatroParticipantData);
                                    // The button is dimmed to alpha 0.2 and disabled only when it
                                    // is not loaded and paid voting is not allowed. Otherwise it
                                    // is at full alpha and enabled.
                                    if (!loaded2 && !votingAllowed) {
                                        BelsatroUtil.view(belsatroVoteButton.viewHolder.imageView).changeViewAlpha(0.2f);
                                        belsatroVoteButton.setEnabled(false);
                                    } else {
                                        BelsatroUtil.view(belsatroVoteButton.viewHolder.imageView).changeViewAlpha(1.0f);
                                        belsatroVoteButton.setEnabled(true);
                                    }
                                    belsatroVoteButton.viewHolder.badgeView.postInvalidate();
                                }
                            }
                        }
                        String contestKey = belsatroVoteButton.contestKey;
                        String participantKey = belsatroVoteButton.participantKey;
                        if (belsatroVoteButton.viewHolder != null) {
                            // Starts an async Realm read with a kind 13 instance, which arrives in
                            // readRealm to update free-vote timing for this button.
                            BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroRealmRead) new ShareTask(belsatroVoteButton, contestKey, participantKey, 13)).runTransactionAsync();
                        }
                        belsatroVoteButton.loadVoteState();
                        ResultCallbacks callbackDispatcher = new ResultCallbacks(belsatroVoteButton, 20);
                        VoteService voteService = VoteService.instance;
                        // After loadVoteState, a ParticipantBindTask of kind 25 runs in the
                        // background and reports through a ResultCallbacks of kind 20 bound to the
                        // button.
                        StateHolder.executeInBackground(new ParticipantBindTask(belsatroContestData, belsatroParticipantData, callbackDispatcher, 25));
                    }
                }
                return;
            default:
                ParticipantCell participantCell = (ParticipantCell) first;
                BelsatroContestData belsatroContestData2 = (BelsatroContestData) second;
                BelsatroParticipantData belsatroParticipantData2 = (BelsatroParticipantData) third;
                Boolean bool2 = (Boolean) result;
                participantCell.getClass();
                // A true result shows the free-vote label in deep blue and attaches a
                // ParticipantClickListener of kind 1.
                if (bool2 != null && bool2.booleanValue()) {
                    participantCell.actionButton.setEnabled(true);
                    participantCell.actionButton.setBackgroundTintList(ColorStateList.valueOf(BelsatroSdk.getContext().getResources().getColor(R.color.belsatro_blue_deep)));
                    participantCell.actionButton.setText(R.string.belsatro_ui_vote_free);
                    participantCell.actionButton.setOnClickListener(new ParticipantClickListener(belsatroContestData2, belsatroParticipantData2, 1));
                } else if (belsatroContestData2 == null || belsatroParticipantData2 == null || !belsatroContestData2.isRunning() || belsatroContestData2 == null || TextUtils.isEmpty(belsatroContestData2.getShopKey())) {
                    participantCell.actionButton.setOnClickListener(null);
                    participantCell.actionButton.setEnabled(false);
                    if (belsatroParticipantData2 != null && belsatroParticipantData2.getVoteCountData().getMyVotes().getPaidCount() > 0) {
                        participantCell.actionButton.setBackgroundTintList(ColorStateList.valueOf(BelsatroSdk.getContext().getResources().getColor(R.color.belsatro_blue)));
                    } else {
                        participantCell.actionButton.setBackgroundTintList(ColorStateList.valueOf(BelsatroSdk.getContext().getResources().getColor(R.color.belsatro_blue_deep)));
                    }
                    participantCell.actionButton.setText(R.string.belsatro_ui_voted);
                } else {
                    // The remaining case, a running contest with a shop key, offers a paid vote
                    // through a ParticipantClickListener of kind 2.
                    participantCell.actionButton.setEnabled(true);
                    participantCell.actionButton.setBackgroundTintList(ColorStateList.valueOf(BelsatroSdk.getContext().getResources().getColor(R.color.belsatro_blue)));
                    participantCell.actionButton.setText(R.string.belsatro_ui_vote_paid);
                    participantCell.actionButton.setOnClickListener(new ParticipantClickListener(belsatroContestData2, belsatroParticipantData2, 2));
                }
                return;
        }
    }

    /**
     * Loads the contest and participant by key. Only when the contest exists and has renew enabled
     * does it compute whether a free vote is available and when the next one comes. It then posts
     * a VoteButtonUpdater with the current wall-clock time through StateHolder.execute.
     */
    @Override
    public final void readRealm(Realm realm) {
        BelsatroVoteButton belsatroVoteButton = (BelsatroVoteButton) this.first;
        String contestKey = (String) this.second;
        int defaultIndex = BelsatroVoteButton.DEFAULT_INDEX;
        belsatroVoteButton.getClass();
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
        // The participant may be null here; it is passed as-is to canVoteFree.
        BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, (String) this.third);
        if (contest != null && contest.isRenewEnabled()) {
            boolean hasFreeVote = VoteService.canVoteFree(realm, contest, contestParticipant);
            long renewTime = VoteService.getNextFreeVoteTime(realm, contestKey, (String) this.third);
            long currentTimeMillis = System.currentTimeMillis();
            StateHolder.execute(new VoteButtonUpdater(belsatroVoteButton, currentTimeMillis, renewTime, hasFreeVote, contest));
        }
    }

    /**
     * Runs in a Realm transaction in three steps. It triggers a profile refresh when the remote
     * update time is later than the profile's internal time. If combined consents are enabled, it
     * copies profile fields and consent flags from the fields map. It returns a detached copy of
     * the saved profile, or null when there is no profile.
     */
    @Override
    public final Object runTransaction(Realm realm) {
        ProfileSync profileSync = (ProfileSync) this.first;
        Date updateTime = (Date) this.second;
        Map fields = (Map) this.third;
        profileSync.getClass();
        BelsatroMyProfile profile = BelsatroSdk.instance.userSession.loadMyProfile(realm);
        // A refresh starts only when both times exist and the remote time is strictly later. A
        // null internal time takes the up-to-date branch.
        if (updateTime != null) {
            Date internalUpdateTime;
            if (profile != null) {
                internalUpdateTime = profile.getInternalUpdateTime();
            } else {
                internalUpdateTime = null;
            }
            if (internalUpdateTime != null && updateTime.after(internalUpdateTime)) {
                CacheEntry cacheEntry = CacheFactory.myProfileHelper();
                // maxAgeMillis is set to 0 before refreshFromDatabase(true), and results go to an
                // SdkCallbackRouter of kind 22.
                cacheEntry.maxAgeMillis = 0L;
                cacheEntry.dataCallback = new SdkCallbackRouter(22);
                cacheEntry.refreshFromDatabase(true);
            } else {
                Logger2.info("MyProfileFConnection", "My profile is already up to date");
            }
        } else {
            Logger2.info("MyProfileFConnection", "My profile update not needed, firebase update time null");
        }
        if (BelsatroSdk.getBooleanRes(R.bool.belsatro_profile_combined_consents) && profile != null) {
            // Only keys present in the map are written, so profile fields whose keys are absent
            // keep their stored values.
            if (fields.containsKey("name")) {
                profile.setFullName((String) fields.get("name"));
            }
            if (fields.containsKey("email")) {
                profile.setEmail((String) fields.get("email"));
            }
            if (fields.containsKey("gender")) {
                profile.setGender((String) fields.get("gender"));
            }
            if (fields.containsKey("year_of_birth")) {
                profile.setYearOfBirth((String) fields.get("year_of_birth"));
            }
            // Consents are applied only when the value is a non-empty Map. Each key updates the
            // stored record with that consentKey, or creates a new record when none exists.
            if (fields.containsKey("consents") && (fields.get("consents") instanceof Map)) {
                Map consents = (Map) fields.get("consents");
                if (!(consents == null || consents.isEmpty())) {
                    for (Map.Entry entry : (Set<Map.Entry>) consents.entrySet()) {
                        BelsatroUserConsentData belsatroUserConsentData = (BelsatroUserConsentData) realm.where(BelsatroUserConsentData.class).equalTo("consentKey", (String) entry.getKey()).findFirst();
                        if (belsatroUserConsentData == null) {
                            belsatroUserConsentData = new BelsatroUserConsentData();
                            belsatroUserConsentData.setConsentKey((String) entry.getKey());
                        }
                        // The value is cast to Boolean, so a value of any other type throws
                        // ClassCastException and ends the transaction.
                        belsatroUserConsentData.setConsent((Boolean) entry.getValue());
                        Logger2.debug("MyProfileFConnection", "ReadConsent: %s: %s", belsatroUserConsentData.getConsentKey(), Boolean.valueOf(belsatroUserConsentData.isConsent()));
                        realm.copyToRealmOrUpdate(belsatroUserConsentData);
                    }
                }
            }
        }
        // copyToRealmOrUpdate saves the profile, and copyFromRealm then returns an unmanaged copy
        // that stays usable after the transaction closes.
        return profile != null ? (BelsatroMyProfile) realm.copyFromRealm(realm.copyToRealmOrUpdate(profile)) : profile;
    }

    /**
     * Kind 26 decides whether fetched remote config should be activated. Any other kind opens the
     * config update HTTP connection once the installation token and ID tasks have finished.
     */
    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 26:
                ConfigTask configTask = (ConfigTask) this.first;
                Task fetchedTask = (Task) this.second;
                Task activeTask = (Task) this.third;
                configTask.getClass();
                Task resultTask;
                // Without a successful, non-null fetch the task resolves to false and nothing is
                // activated.
                if (fetchedTask.isSuccessful() && fetchedTask.getResult() != null) {
                    ConfigResult fetched = (ConfigResult) fetchedTask.getResult();
                    if (activeTask.isSuccessful()) {
                        ConfigResult active = (ConfigResult) activeTask.getResult();
                        // When the active config has the same fetch time as the fetched one,
                        // nothing is activated and the task resolves to false.
                        if (active != null && fetched.fetchTime.equals(active.fetchTime)) {
                            return Tasks.forResult(Boolean.FALSE);
                        }
                    }
                    ConfigRepository configRepository = configTask.repository;
                    configRepository.getClass();
                    ConfigLoader configLoader = new ConfigLoader(5, configRepository, fetched);
                    Executor executor = configRepository.executor;
                    // ConfigLoader of kind 5 runs on the repository's executor, then
                    // ContestLoadHandler with true and the fetched result runs on the same
                    // executor. The final ContinuationHandler runs on the config task's own
                    // executor.
                    Task loadTask = Tasks.call(executor, configLoader).onSuccessTask(executor, new ContestLoadHandler(configRepository, true, fetched));
                    ContinuationHandler continuationHandler = new ContinuationHandler(configTask);
                    resultTask = loadTask.continueWith(configTask.executor, continuationHandler);
                } else {
                    resultTask = Tasks.forResult(Boolean.FALSE);
                }
                return resultTask;
            default:
                ConfigConnector configConnector = (ConfigConnector) this.first;
                Task tokenTask = (Task) this.second;
                Task idTask = (Task) this.third;
                int[] backoffSteps = ConfigConnector.BACKOFF_STEPS;
                configConnector.getClass();
                // The token is checked before the ID, so when both tasks failed the error names
                // the token.
                if (!tokenTask.isSuccessful()) {
                    return Tasks.forException(new ConfigException("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.getException()));
                } else if (!idTask.isSuccessful()) {
                    return Tasks.forException(new ConfigException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.getException()));
                } else {
                    URL url = null;
                    HttpURLConnection httpURLConnection;
                    try {
                        try {
                            url = new URL(configConnector.buildUrl(configConnector.endpoint));
                        } catch (MalformedURLException e) {
                            // A malformed URL leaves url null.
                        }
                        // openConnection creates the connection object without connecting;
                        // prepareConnection then gets the installation ID and the auth token.
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        String token = ((InstallationToken) tokenTask.getResult()).token;
                        configConnector.prepareConnection(httpURLConnection, (String) idTask.getResult(), token);
                    } catch (IOException e) {
                        // An IOException from opening or preparing the connection is wrapped in a
                        // ConfigException, so the task fails instead of throwing.
                        return Tasks.forException(new ConfigException("Failed to open HTTP stream connection", e));
                    }
                    return Tasks.forResult(httpURLConnection);
                }
        }
    }

    /**
     * Kind 16 handles a Firebase ID token result, and kind 19 handles an app update check on the
     * splash screen. Any other kind parses the current config and sends it to a listener on an
     * executor.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 16:
                AuthProvider authProvider = (AuthProvider) this.first;
                Uri uri = (Uri) this.second;
                GetTokenResult authSuccess = (GetTokenResult) result;
                authProvider.getClass();
                String token = authSuccess.getToken();
                // A null token calls reportException(null) instead of updating the profile.
                if (token != null) {
                    Logger2.log("BelsatroStudioAuth", "Firebase login success\nimage: %s", 0, false, uri);
                    authProvider.updateProfile(token, uri);
                    return;
                }
                authProvider.reportException(null);
                return;
            case 19:
                SplashActivity splashActivity = (SplashActivity) this.first;
                BelsatroUpdatePolicy belsatroUpdatePolicy = (BelsatroUpdatePolicy) this.second;
                FutureTask futureTask = (FutureTask) this.third;
                AppUpdateInfo authResult = (AppUpdateInfo) result;
                int defaultFlag = SplashActivity.DEFAULT_FLAG;
                splashActivity.getClass();
                // 2 is UpdateAvailability.UPDATE_AVAILABLE in Play Core. Other values leave
                // launchIntent unchanged.
                if (authResult.updateAvailability() == 2) {
                    String policy = belsatroUpdatePolicy.getPolicy();
                    // Only the suggested and forced policies build a launch intent, which carries
                    // the title, the policy and, when present, the article key.
                    if ("suggested".equals(policy) || "forced".equals(policy)) {
                        ContentClickListener contentClickListener = new ContentClickListener();
                        contentClickListener.contentType = "update";
                        String title = belsatroUpdatePolicy.getTitle();
                        BaseBundle baseBundle = contentClickListener.args;
                        baseBundle.putString("intent_title", title);
                        baseBundle.putString("intent_update_policy", belsatroUpdatePolicy.getPolicy());
                        BelsatroArticleData article = belsatroUpdatePolicy.getArticle();
                        if (article != null) {
                            baseBundle.putString("intent_article_key", article.getKey());
                        }
                        splashActivity.launchIntent = contentClickListener.buildIntent(splashActivity, true);
                    }
                }
                // The future task runs and the splash end is scheduled whether or not an update
                // was found.
                futureTask.run();
                splashActivity.scheduleSplashEnd();
                return;
            default:
                MultiHolder holder = (MultiHolder) this.first;
                Task task = (Task) this.second;
                ConfigUpdateListener configUpdateListener = (ConfigUpdateListener) this.third;
                ConfigResult configResult = (ConfigResult) result;
                holder.getClass();
                try {
                    // The config comes from the task held in second, not from the success value,
                    // so that task must already be complete for getResult.
                    ConfigResult current = (ConfigResult) task.getResult();
                    if (current != null) {
                        ConfigData configData = ((ConfigParser) holder.second).parse(current);
                        ((Executor) holder.third).execute(new ConfigDispatch(configUpdateListener, configData, 0));
                        return;
                    }
                    return;
                } catch (ConfigParseException e) {
                    // A config that fails to parse is skipped.
                    return;
                }
        }
    }
}
