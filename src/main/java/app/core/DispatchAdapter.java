/*
 * Each instance plays one of many unrelated roles, chosen by the constructor that built it. The
 * integer kind and the two untyped slots, target and delegate, hold that role's collaborators.
 * Every method casts those slots to the types it expects, so calling a method on an adapter built
 * for another role fails with a ClassCastException or acts on the wrong data. The roles are
 * work-dependency queries on a Database, seek scanning of peeked stream bytes, asset-pack session
 * checks, camera manager wrappers, a cached Play services version lookup, bottom-sheet window
 * insets, fragment lifecycle fan-out to observer entries, auth token fetching and sign-in provider
 * routing. Methods such as loadAssetPacks, onSuccess and onPhoneNumberResult switch on kind to
 * pick a branch.
 */
package app.core;

import app.login.ResultListener;

import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.android.gms.measurement.internal.MeasurementLogger;
import app.archive.MetadataProvider;

import app.callback.ResultRunnable;
import app.callback.ResultRecord;

import app.runnables.CodeRunnable;

import app.results.ResultCallback;

import app.ui.attrs.ContentPanel;
import app.ui.attrs.ErrorFragment;
import app.ui.attrs.ObserverEntry;

import app.state.SuccessState;
import app.state.States;
import app.state.FailureState;

import app.operation.OperationState;

import app.future.Dispatcher;

import app.insets.InsetsBuilderImpl;
import app.insets.InsetsSnapshot;
import app.insets.InsetsConsumer;

import app.geometry.InsetsValue;

import app.profile.LinkArguments;
import app.profile.AuthTaskCallback;
import app.profile.ResultKey;
import app.profile.ObserverCallback;

import app.asset.AssetLoader;

import app.packs.AssetProvider;
import app.packs.SessionStore;
import app.packs.SessionRecord;
import app.packs.PackException;
import app.packs.PackState;
import app.archive.ContextSupplier;

import app.packutil.PackUtil;

import com.firebase.ui.auth.data.model.Resource;
import app.login.StartActivityResult;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.User;

import com.firebase.ui.auth.FirebaseUiException;
import app.authresults.IdpResponseHolder;

import app.loginmap.IdpResponseMapper;

import app.intents.IntentBuilder;

import app.tasks.ApplicationViewModel;

import app.startup.ActionBarHelper;
import app.startup.ActionBarDelegate;
import app.startup.SheetInsetsHolder;

import app.theme.PaddingConfig;

import app.layout.LayoutUtils;

import app.lock.ApiAvailability;
import app.lock.AvailabilityResolver;

import app.checks.Preconditions;

import app.concurrent.CameraConfig;
import app.concurrent.CameraException;
import app.concurrent.DeviceStateAdapter;
import app.concurrent.AvailabilityAdapter;

import app.executor.CameraEventHandler;

import app.availability.AvailabilityCallback;

import app.webview.SqlStatement;
import app.webview.Database;

import app.vote.TokenRecord;
import app.vote.TokenSource;

import app.session.SessionListener;

import app.events.EventSink;

import app.authstate.AuthHolder;

import app.authtasks.AuthListener;
import app.authtasks.SubscriptionWrapper;

import app.observable.Observable;

import app.deferred.ObservableImpl;

import app.adapters.ListenerAdapter;

import app.errors.ErrorStateHolder;

import app.records.BufferRecord;

import app.messaging.SessionHandler;
import app.messaging.InlineExecutor;
import app.messaging.MessageContinuation;

import app.capture.AppDataInterceptTask;
import app.capture.StringUtils;

import app.capture.StateHolder;

import app.guard.Guards;

import app.pending.PendingCompleter;

import app.image.ParserException;
import app.image.ParseException;
import app.image.BufferException;
import app.image.ExtractionException;
import app.image.TrackException;
import app.image.SeekException;

import app.media.ParsableBuffer;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import app.media.ByteArrays;
import app.media.StateCache;
import app.media.SessionStatus;

import app.packet.PacketUtil;

import app.timing.TimestampUtil;

import app.extract.SampleSource;
import app.extract.SeekResult;
import app.extract.ExtractorInput;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.firebase.ui.auth.ui.email.WelcomeBackEmailLinkPrompt;
import com.firebase.ui.auth.ui.email.WelcomeBackPasswordPrompt;
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.internal.measurement.zzda;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import app.startup.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements many callback interfaces at once, but a given instance can only serve the methods
 * whose casts match the objects its constructor stored.
 */
public class DispatchAdapter implements ActionBarHelper, ResultListener, EventSink, States, OnSuccessListener, SampleSource, Continuation, MetadataProvider, InsetsConsumer, AssetProvider, AssetLoader, LinkArguments, SessionListener, TokenSource {
    /**
     * Selects the branch in methods that switch on it; the Database constructor and the
     * two-argument TimestampAdjuster constructor leave or inherit their values, so the Database
     * role keeps the default 0.
     */
    public int kind = 0;

    /**
     * Role-specific collaborators; which type each holds depends on the constructor used, and
     * methods read them only through casts.
     */
    public Object target;
    public Object delegate;

    /**
     * Panel role, kind 9: target becomes a copy-on-write list of ObserverEntry that every
     * dispatchOn method iterates. Iterating such a list while entries are added or removed does
     * not throw ConcurrentModificationException. delegate is the panel whose fragment's child
     * dispatcher is called first.
     */
    public DispatchAdapter(ContentPanel panel) {
        kind = 9;
        target = new CopyOnWriteArrayList<>();
        delegate = panel;
    }

    /**
     * Action bar role, kind 1: only target is set, and the action bar methods read the Activity
     * from it.
     */
    public DispatchAdapter(Activity activity) {
        kind = 1;
        this.target = activity;
    }

    public DispatchAdapter(Context context) {
        kind = 24;
        this.target = context;
        this.delegate = null;
    }

    /**
     * Database role: kind stays 0, and the ObserverAdapter is handed this adapter before the
     * constructor returns, after target has already been assigned.
     */
    public DispatchAdapter(Database db) {
        this.target = db;
        this.delegate = new ObserverAdapter(this, db, 0);
    }

    /**
     * Camera role, kind 4: target is the system CameraManager, and delegate's config supplies the
     * callback handler and the map of registered availability adapters.
     */
    public DispatchAdapter(Context context, CameraConfig config) {
        kind = 4;
        this.target = (CameraManager) context.getSystemService("camera");
        this.delegate = config;
    }

    /**
     * Seek-scan role, kind 17: the new ParsableBuffer in delegate is reused by every
     * extractNextSample call and cleared by resetBuffer.
     */
    public DispatchAdapter(TimestampAdjuster adjuster) {
        kind = 17;
        this.target = adjuster;
        this.delegate = new ParsableBuffer();
    }

    /**
     * Cache role, kind 16: copies from data only the keys present in cache.flags, in the cache's
     * index order, so extra keys in data are dropped. For example, cache keys 3 and 7 give a new
     * array holding data's entries for 3 and 7.
     */
    public DispatchAdapter(StateCache cache, SparseArray<BufferRecord> data) {
        kind = 16;
        this.target = cache;
        SparseArray<BufferRecord> sparseArray = new SparseArray<>(cache.flags.size());
        for (int index = 0; index < cache.flags.size(); index++) {
            int key = cache.keyAt(index);
            BufferRecord demuxedData = data.get(key);
            // Throws NullPointerException when data has no entry for a key the cache lists, so
            // every cached key must be present in data.
            demuxedData.getClass();
            sparseArray.append(key, demuxedData);
        }
        this.delegate = sparseArray;
    }

    /**
     * The mode argument is ignored; this is identical to the single-argument TimestampAdjuster
     * constructor.
     */
    public DispatchAdapter(TimestampAdjuster adjuster, int mode) {
        this(adjuster);
    }

    /**
     * Token role, kind 27: delegate starts as an empty AtomicReference, which fetchUserToken
     * reads. Until something fills it, token requests are answered with null. observable must be
     * an ObservableImpl or the subscribe cast fails.
     */
    public DispatchAdapter(Observable observable) {
        kind = 27;
        this.target = observable;
        AtomicReference atomicReference = new AtomicReference<>();
        this.delegate = atomicReference;
        // The listener receives this adapter and the value 5; the subscription starts while the
        // constructor is still running.
        ListenerAdapter listenerAdapter = new ListenerAdapter(this, 5);

        ((ObservableImpl) observable).subscribe(listenerAdapter);
    }

    /**
     * Version-cache role, kind 19: target is an empty cache from minimum APK version to resolved
     * version, and delegate is the shared ApiAvailability instance, later cast to
     * AvailabilityResolver.
     */
    public DispatchAdapter() {
        ApiAvailability availability = ApiAvailability.instance;
        kind = 19;
        this.target = new SparseIntArray();
        this.delegate = availability;
    }

    /**
     * Types 12, 14 and 26 leave both slots null. Type 15 sets only delegate to a HashMap. Every
     * other type gets live data plus a Dispatcher and immediately posts the in-progress state.
     */
    public DispatchAdapter(int type) {
        kind = type;
        if (type != 12) {
            if (type == 26) {
                return;
            }
            if (type != 14) {
                if (type != 15) {
                    target = new MutableLiveData();
                    delegate = new Dispatcher();
                    // Must come after both slots are assigned, because handleEvent casts target
                    // and delegate.
                    handleEvent(States.IN_PROGRESS);
                } else {
                    delegate = new HashMap<>();
                }
            }
        }
    }

    /**
     * Stores the arguments exactly as given, with no type checks; the casts happen later in
     * whichever method is called.
     */
    public DispatchAdapter(int type, Object arg, Object arg2) {
        this.kind = type;
        this.target = arg;
        this.delegate = arg2;
    }

    /**
     * Argument order is swapped relative to the fields: the first argument goes into delegate and
     * the second into target, unlike the int-first constructor above.
     */
    public DispatchAdapter(Object target, Object delegate, int type) {
        this.kind = type;
        this.delegate = target;
        this.target = delegate;
    }

    /**
     * Lists the work_spec_id values of rows that name id as their prerequisite. A null id binds
     * SQL NULL, and the equality test never matches NULL, so the result is empty.
     */
    public final ArrayList getDependentWorkIds(String id) {
        SqlStatement statement = SqlStatement.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        ((Database) target).assertNotMainThread();
        Cursor cursor = CursorUtil.query((Database) target, statement);
        ArrayList list;
        try {
            // Pre-sizes the list to the row count; NULL columns become null list entries instead
            // of being skipped.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            // Closing the cursor and releasing the statement happen in finally, so both are freed
            // even if reading a row throws.
            cursor.close();
            statement.release();
        }
        return list;
    }

    /**
     * The query returns a single row holding 1 when none of id's prerequisites has a workspec
     * state other than 2, and 0 otherwise. For example, prerequisites in states 2 and 1 give a
     * count of 1, the comparison yields 0, and the method returns false. An id with no dependency
     * rows returns true.
     */
    public final boolean hasCompletedAllPrerequisites(String id) {
        SqlStatement statement = SqlStatement.acquire(1,
                "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        ((Database) target).assertNotMainThread();
        Cursor cursor = CursorUtil.query((Database) target, statement);
        try {
            // Requires both a first row and a non-zero value; an empty cursor also yields false.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    // Scans the peeked bytes for pack headers and their timestamps.
    @Override
    public final SeekResult extractNextSample(ExtractorInput input, long pos) throws ParserException, ParseException, BufferException, ExtractionException, TrackException, SeekException, EOFException, InterruptedIOException {
        // Works on a window of at most 20000 bytes starting at the current position, and peeks
        // them without consuming input. For example, position 100 with length 5100 gives a
        // 5000-byte window.
        long originalPosition = input.position();
        long maxValue;
        int bytesToExtract = (int) Math.min(20000L, input.length() - originalPosition);

        ((ParsableBuffer) delegate).resetSize(bytesToExtract);
        input.peek(((ParsableBuffer) delegate).data, 0, bytesToExtract);
        ParsableBuffer buffer = (ParsableBuffer) delegate;

        // The value -9223372036854775807L serves as the "no timestamp yet" sentinel. maxValue
        // keeps the latest adjusted timestamp seen that is not close enough to pos to stop on,
        // lastScrPosition the buffer offset just after that timestamp, and lastScrHeaderPosition
        // the offset where the last skipped pack ended.
        maxValue = -9223372036854775807L;
        int lastScrHeaderPosition = -1;
        int lastScrPosition = -1;

        // A start code needs four bytes; bytes that do not form the 442 code are skipped one at a
        // time.
        while (buffer.bytesLeft() >= 4) {

            if (PacketUtil.peekInt(buffer.data, buffer.position) != 442) {
                buffer.skip(1);
                continue;
            }
            buffer.skip(4);
            // Reads the timestamp that follows the start code; the sentinel means none could be
            // read, and then only the skipping below runs.
            long scrClock = TimestampUtil.readScr(buffer);

            if (scrClock != -9223372036854775807L) {
                // There are three outcomes. If the adjusted time is past pos and no earlier
                // timestamp exists, the result has type -1 and carries the time. If it is past pos
                // after earlier ones, the seek goes to the previous timestamp's offset. If it lies
                // within 100000 before pos, the seek goes to the current offset. For example, with
                // pos 500000, a time of 350000 is recorded and scanning continues, while 420000
                // stops the scan because 520000 exceeds pos.
                long adjustedClock = ((TimestampAdjuster) target).adjustTsTimestamp(scrClock);
                if (adjustedClock > pos) {
                    if (maxValue == -9223372036854775807L) {
                        return new SeekResult(-1, adjustedClock, originalPosition);
                    }
                    return new SeekResult(0, -9223372036854775807L, originalPosition + lastScrPosition);
                } else if (100000L + adjustedClock > pos) {
                    long seekPosition = originalPosition + buffer.position;
                    return new SeekResult(0, -9223372036854775807L, seekPosition);
                }
                lastScrPosition = buffer.position;
                maxValue = adjustedClock;
            }
            // Any truncated or oversized header jumps to this limit, which also ends the outer
            // loop, because fewer than four bytes remain there.
            int limit = buffer.limit;

            // Skips the rest of the pack: nine bytes, then a stuffing run whose length is the low
            // three bits of the next byte, then an optional block that starts with 443 and has a
            // 16-bit length, then the following packets. For example, a stuffing byte of 0xFE
            // gives a run of 6 bytes.
            l2:
            {
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit);
                } else {
                    buffer.skip(9);
                    int stuffingLength = buffer.readUnsignedByte() & 7;
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(limit);
                    } else {
                        buffer.skip(stuffingLength);
                        if (buffer.bytesLeft() >= 4) {
                            if (PacketUtil.peekInt(buffer.data, buffer.position) == 443) {
                                buffer.skip(4);
                                int headerLength = buffer.readUnsignedShort();
                                if (buffer.bytesLeft() < headerLength) {
                                    buffer.setPosition(limit);
                                    break l2;
                                }
                                buffer.skip(headerLength);
                            }
                            while (buffer.bytesLeft() >= 4) {
                                int nextStartCode = PacketUtil.peekInt(buffer.data, buffer.position);
                                // Packet skipping stops at the next 442 code, at 441, or at any
                                // word whose upper 24 bits are not 1.
                                if (nextStartCode == 442 || nextStartCode == 441 || (nextStartCode >>> 8) != 1) {
                                    break;
                                }
                                buffer.skip(4);
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit);
                                    break;
                                }
                                int packetLength = buffer.readUnsignedShort();
                                // Clamped so that a packet length running past the peeked data
                                // lands exactly on the limit.
                                buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
                            }
                        } else {
                            buffer.setPosition(limit);
                        }
                    }
                }
            }

            // Records where this pack's contents end, so that a type -2 result points past the
            // last complete pack scanned.
            lastScrHeaderPosition = buffer.position;
        }
        // The window ended with every timestamp more than 100000 before pos. The result then has
        // type -2, the latest such timestamp and the end of the last pack, and NONE is returned
        // only when no timestamp was found at all.
        if (maxValue != -9223372036854775807L) {
            long seekPosition = originalPosition + lastScrHeaderPosition;
            return new SeekResult(-2, maxValue, seekPosition);
        }
        return SeekResult.NONE;
    }

    @Override
    public final void resetBuffer() {
        // Points the shared buffer at the zero-length array; extractNextSample resizes and refills
        // it on its next call.
        ParsableBuffer buffer = (ParsableBuffer) delegate;
        byte[] empty = ByteArrays.EMPTY;
        buffer.getClass();
        buffer.resetData(empty, empty.length);
    }

    /**
     * target must be a TaskCompletionSource. Its task fails with a plain Exception that carries
     * the message, and a second completion of the same source throws IllegalStateException.
     */
    @Override
    public void setError(String message) {
        ((TaskCompletionSource) this.target).setException(new Exception(message));
    }

    @Override
    public Object loadAssetPacks() {
        switch (kind) {
            case 22:
                // Kind 22 returns a Boolean. Session id 0 and unknown ids give true, a stored
                // status of 6 gives false, and otherwise the result is false only when
                // SessionStatus allows moving from the stored status to the status reported for
                // the first pack name.
                SessionStore store = (SessionStore) target;
                Bundle bundle = (Bundle) delegate;
                store.getClass();
                int sessionId = bundle.getInt("session_id");
                boolean accepted = true;
                if (sessionId == 0) {
                    return accepted;
                }
                HashMap map = store.sessions;
                Integer key = sessionId;
                if (!map.containsKey(key)) {
                    return accepted;
                }
                SessionRecord sessionRecord = (SessionRecord) map.get(key);
                if (sessionRecord.state.status == 6) {
                    return false;
                }
                List stringArrayList = bundle.getStringArrayList("pack_names");
                if (stringArrayList == null || stringArrayList.isEmpty()) {
                    // A known session whose bundle lacks pack names is rejected with an exception
                    // rather than a Boolean.
                    throw new PackException("Session without pack received.");
                }
                // Only the first listed pack's status is read; its key is built from "status" and
                // that pack's name.
                int packStatus = bundle.getInt(StringUtils.joinKey("status", (String) stringArrayList.get(0)));
                if (SessionStatus.canTransition(sessionRecord.state.status, packStatus)) {
                    accepted = false;
                }
                return accepted;

            default:

                // Other kinds load from the wrapped loader first. They then enable the two
                // extraction service components in the app's own package before verifying the
                // returned PackState. A result that is not a PackState fails the cast.
                Object result = ((AssetLoader) target).loadAssetPacks();

                Context context = ((ContextSupplier) delegate).getContext();
                PackState packState = (PackState) result;
                Preconditions.enableComponent(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService"));
                Preconditions.enableComponent(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.ExtractionForegroundService"));
                PackUtil.verify(packState);
                return packState;
        }
    }

    @Override
    public void handleFailure(Throwable throwable) {
        switch (kind) {
            case 5:
                CursorUtil.checkState();
                Guards.check(target);
                // Kind 5 runs the two checks and then clears the completer reference held by
                // delegate.
                PendingCompleter pending = (PendingCompleter) delegate;
                Guards.check(pending.completer);
                pending.completer = null;
                return;

            default:
                ((ErrorStateHolder) target).getClass();
                throw null;
        }
    }

    @Override
    public final void onReady() {
        Guards.check(delegate);
        throw null;
    }

    @Override
    public final void onCleared() {
        Guards.check(delegate);
        throw null;
    }

    /**
     * target receives the event; a RemoteException is logged through the measurement service's
     * error log when that service exists, and is otherwise dropped without rethrowing.
     */
    public void forwardEvent(String name, String origin, Bundle bundle, long timestamp) {
        try {
            ((zzda) target).zza(name, origin, bundle, timestamp);
        } catch (RemoteException exception) {
            MeasurementService service = ((AppMeasurementDynamiteService) delegate).a;
            if (service != null) {
                MeasurementLogger logger = service.logger;
                MeasurementService.checkReady(logger);
                logger.errors.log("Event interceptor threw exception", exception);
            }
        }
    }

    @Override
    public Object then(final Task task) {
        // Continuation: target is the SessionHandler, and delegate is the Bundle that it sends.
        final SessionHandler sessionHandler = (SessionHandler) this.target;
        Bundle bundle = (Bundle) this.delegate;

        sessionHandler.getClass();
        // A failed task, or a result without a "google.messenger" key, is returned unchanged. Only
        // otherwise is the stored bundle sent, with the follow-up step chained on the inline
        // executor.
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle result = (Bundle) task.getResult();
        if (result == null || !result.containsKey("google.messenger")) {
            return task;
        }

        return sessionHandler.send(bundle).onSuccessTask(InlineExecutor.INSTANCE, MessageContinuation.INSTANCE);
    }

    @Override
    public void setActionBarTitleRes(int resId) {
        // With no action bar this does nothing, and so do the other setters below.
        ActionBar actionBar = ((Activity) this.target).getActionBar();
        if (actionBar != null) {
            ActionBarDelegate.setDescription(actionBar, resId);
        }
    }

    @Override
    public Drawable getHomeAsUpIndicator() {
        // Reads the homeAsUpIndicator attribute from the action bar style of the themed context.
        // The TypedArray must be recycled after the read, so the drawable is taken out first.
        TypedArray obtainStyledAttributes = getActionBarContext().obtainStyledAttributes(null, new int[]{android.R.attr.homeAsUpIndicator}, android.R.attr.actionBarStyle, 0);
        Drawable drawable = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
        return drawable;
    }

    @Override
    public boolean isHomeDisplayed() {
        ActionBar actionBar = ((Activity) this.target).getActionBar();
        // Returns true only when an action bar exists and bit 4 of its display options is set.
        if ((actionBar == null || (actionBar.getDisplayOptions() & 4) == 0)) {
            return false;
        }
        return true;
    }

    @Override
    public void setHomeAsUpIndicator(Drawable drawable, int resId) {
        ActionBar actionBar = ((Activity) this.target).getActionBar();
        if (actionBar != null) {
            ActionBarDelegate.setIndicator(actionBar, drawable);
            ActionBarDelegate.setDescription(actionBar, resId);
        }
    }

    @Override
    public Context getActionBarContext() {
        ActionBar actionBar = ((Activity) this.target).getActionBar();
        if (actionBar != null) {
            return actionBar.getThemedContext();
        }
        // Falls back to the activity itself when there is no action bar, so callers always receive
        // a context.
        return (Activity) this.target;
    }

    /**
     * Always returns an immutable empty set, whatever the camera state.
     */
    public Set getEmptySet() throws CameraException {
        return Collections.emptySet();
    }

    public CameraCharacteristics getCameraCharacteristics2(String cameraId) throws CameraException {
        try {
            return ((CameraManager) target).getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            // Platform access errors are converted into CameraException, so callers deal with one
            // exception type.
            throw CameraException.from(e);
        }
    }

    public void openCamera2(String cameraId, CameraEventHandler cameraEventHandler, CameraDevice.StateCallback stateCallback) throws CameraException {
        // These calls throw NullPointerException for a null handler or callback before the camera
        // is touched.
        cameraEventHandler.getClass();
        stateCallback.getClass();
        DeviceStateAdapter deviceStateAdapter = new DeviceStateAdapter(cameraEventHandler, stateCallback);
        CameraConfig cameraConfig = (CameraConfig) delegate;
        // State callbacks arrive through the wrapping DeviceStateAdapter on the config's handler.
        try {
            ((CameraManager) target).openCamera(cameraId, deviceStateAdapter, cameraConfig.handler);
        } catch (CameraAccessException e) {
            throw new CameraException(e);
        }
    }

    /**
     * Keeps one adapter per callback in config.callbacks, guarded by that map's lock. Registering
     * the same callback twice reuses its adapter, and the platform registration itself happens
     * outside the lock.
     */
    public void registerAvailabilityCallback2(CameraEventHandler cameraEventHandler, AvailabilityCallback availabilityCallback) {
        AvailabilityAdapter availabilityAdapter;
        CameraConfig cameraConfig = (CameraConfig) delegate;
        synchronized (cameraConfig.callbacks) {
            availabilityAdapter = (AvailabilityAdapter) cameraConfig.callbacks.get(availabilityCallback);
            if (availabilityAdapter == null) {
                availabilityAdapter = new AvailabilityAdapter(cameraEventHandler, availabilityCallback);
                cameraConfig.callbacks.put(availabilityCallback, availabilityAdapter);
            }
        }
        ((CameraManager) target).registerAvailabilityCallback(availabilityAdapter, cameraConfig.handler);
    }

    /**
     * A null or never-registered callback leaves remove null. A found adapter is taken out of the
     * map under the lock and disabled before the platform unregister call.
     */
    public void unregisterAvailabilityCallback2(AvailabilityCallback availabilityCallback) {
        AvailabilityAdapter remove;
        if (availabilityCallback != null) {
            CameraConfig cameraConfig = (CameraConfig) delegate;
            synchronized (cameraConfig.callbacks) {
                remove = (AvailabilityAdapter) cameraConfig.callbacks.remove(availabilityCallback);
            }
        } else {
            remove = null;
        }

        if (remove != null) {
            remove.disable();
        }
        ((CameraManager) target).unregisterAvailabilityCallback(remove);
    }

    /**
     * A feature that does not need Play services returns 0 without any lookup. Otherwise the
     * target cache is keyed by minimum APK version, and -1 means that version has no entry yet.
     */
    public int resolveGooglePlayVersion(Context context, g_2 feature) {
        int availableVersion;
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(feature);
        if (!feature.requiresGooglePlayServices()) {
            return 0;
        }

        int minApkVersion = feature.getMinApkVersion();
        availableVersion = ((SparseIntArray) this.target).get(minApkVersion, -1);
        int cachedResult = -1;
        // On a miss, a larger cached version that resolved to 0 makes this one 0 as well, and only
        // otherwise is the resolver called. For example, a cache holding {20:0} answers 0 for 10
        // without the resolver, while {5:2} still calls it.
        if (availableVersion == -1) {
            int index = 0;
            while (true) {
                if (index >= ((SparseIntArray) this.target).size()) {
                    break;
                }
                int keyAt = ((SparseIntArray) this.target).keyAt(index);
                // A higher cached version that resolved to 0 means this one resolves to 0 as well.
                if (keyAt > minApkVersion && ((SparseIntArray) this.target).get(keyAt) == 0) {
                    cachedResult = 0;
                    break;
                }
                index++;
            }

            if (cachedResult == -1) {
                availableVersion = ((AvailabilityResolver) delegate).resolveVersion(context, minApkVersion);
            } else {
                availableVersion = cachedResult;
            }
            ((SparseIntArray) this.target).put(minApkVersion, availableVersion);
        }

        return availableVersion;
    }

    @Override
    public InsetsSnapshot applyWindowInsets(View view, InsetsSnapshot windowInsets) {
        // target holds the sheet state and delegate holds the start, end and bottom paddings that
        // are added to the insets.
        SheetInsetsHolder sheetInsetsHolder = (SheetInsetsHolder) this.target;
        PaddingConfig paddingConfig = (PaddingConfig) this.delegate;

        int startPadding = paddingConfig.start;
        int endPadding = paddingConfig.end;
        int extraBottom = paddingConfig.bottom;
        sheetInsetsHolder.getClass();
        InsetsBuilderImpl impl = windowInsets.impl;
        // Type 7 insets drive the top value, side paddings and margins; type 32 insets supply only
        // the gesture bottom value.
        InsetsValue systemInsets = impl.getInsets(7);
        InsetsValue gestureInsets = impl.getInsets(32);
        sheetInsetsHolder.behavior.w = systemInsets.top;
        boolean isRtl = LayoutUtils.isLayoutRtl(view);
        int bottomPadding = view.getPaddingBottom();
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();
        // When o is set, the bottom inset is stored in v and bottom padding becomes v plus the
        // configured extra; otherwise the view keeps its current bottom padding.
        if (sheetInsetsHolder.behavior.o) {
            sheetInsetsHolder.behavior.v = windowInsets.getBottomInset();
            bottomPadding = sheetInsetsHolder.behavior.v + extraBottom;
        }

        BottomSheetBehavior behavior = sheetInsetsHolder.behavior;
        if (behavior.p) {
            // Start and end swap in RTL layouts. For example, in RTL a left inset of 10 with start
            // 16 and end 24 gives left padding 34.
            leftPadding = systemInsets.left + (isRtl ? endPadding : startPadding);
        }
        if (behavior.q) {
            rightPadding = systemInsets.right + (isRtl ? startPadding : endPadding);
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        BottomSheetBehavior bottomSheetBehavior = sheetInsetsHolder.behavior;
        boolean leftMarginEnabled = bottomSheetBehavior.s;
        boolean layoutChanged = false;
        // Margins change only when s, t or u allow it and the value differs, and layout params are
        // reapplied only when one of them actually changed.
        if (leftMarginEnabled && marginLayoutParams.leftMargin != systemInsets.left) {
            marginLayoutParams.leftMargin = systemInsets.left;
            layoutChanged = true;
        }
        if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != systemInsets.right) {
            marginLayoutParams.rightMargin = systemInsets.right;
            layoutChanged = true;
        }
        if (bottomSheetBehavior.u && marginLayoutParams.topMargin != systemInsets.top) {
            marginLayoutParams.topMargin = systemInsets.top;
            layoutChanged = true;
        }
        if (layoutChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, bottomPadding);
        if (sheetInsetsHolder.applyGestureInsets) {
            sheetInsetsHolder.behavior.m = gestureInsets.bottom;
        }
        if (sheetInsetsHolder.behavior.o || sheetInsetsHolder.applyGestureInsets) {
            // K runs only when the bottom or gesture value may have changed. The insets are
            // returned unchanged, so later consumers still see them.
            sheetInsetsHolder.behavior.K();
        }
        return windowInsets;
    }

    public void handleEvent(OperationState state) {
        ((MutableLiveData) this.target).postValue(state);

        if (state instanceof SuccessState) {
            ((Dispatcher) this.delegate).set((SuccessState) state);
        } else if (state instanceof FailureState) {
            ((Dispatcher) this.delegate).setException(((FailureState) state).error);
        }
    }

    /**
     * The panel's fragment, when present, has its child dispatcher run first with once set to
     * true. Then the local entries are visited: all of them when once is false, only those marked
     * recursive when it is true. The other lifecycle methods below follow the same order and
     * filter.
     */
    public void dispatchOnCreate(boolean once) {

        ContentPanel contentPanel = ((ContentPanel) delegate);
        Context context = contentPanel.host.context;
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            // Passing true makes the child level visit only its recursive entries.
            errorFragment.childPanel().dispatcher.dispatchOnCreate(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnActivityCreated(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) this.delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnActivityCreated(true);
        }
        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnStart(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnStart(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnResume(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        Context context = contentPanel.host.context;
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnResume(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnPostResume(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnPostResume(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnSaveState(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnSaveState(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnPause(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnPause(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnStop(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnStop(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnPreDestroy(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnPreDestroy(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnDestroy(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnDestroy(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnLowMemory(boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnLowMemory(true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                entry.callback.getClass();
            }
        }
    }

    public void dispatchOnViewCreated(ErrorFragment fragment, View view, Bundle arguments, boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnViewCreated(fragment, view, arguments, true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                // Each matching entry's callback gets the panel in delegate, the fragment and the
                // view; the arguments Bundle is forwarded to the child dispatcher only.
                entry.callback.onViewCreated((ContentPanel) delegate, fragment, view);
            }
        }
    }

    public void dispatchOnAttach(ErrorFragment fragment, boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnAttach(fragment, true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                // The child dispatcher runs first, so the child's recursive entries see the attach
                // before this panel's entries do.
                entry.callback.onAttach(fragment);
            }
        }
    }

    public void dispatchOnDetach(ErrorFragment fragment, boolean once) {
        ContentPanel contentPanel = ((ContentPanel) delegate);
        ErrorFragment errorFragment = contentPanel.fragment;

        if (errorFragment != null) {
            errorFragment.childPanel().dispatcher.dispatchOnDetach(fragment, true);
        }

        for (ObserverEntry entry : ((CopyOnWriteArrayList<ObserverEntry>) target)) {
            if (!once || entry.recursive) {

                // Detach follows the same child-first order as attach.
                entry.callback.onDetach(fragment);
            }
        }
    }

    public boolean isSlotCached(int slot) {
        // Reads the flag for slot from the cache stored by the kind 16 constructor.
        return ((StateCache) target).flags.get(slot);
    }

    /**
     * Kind 5 does nothing. Other kinds take and clear the pending value, and refresh only when a
     * value was pending and differs from the current one; for example, pending 4 with current 3
     * refreshes, while pending 3 is simply cleared.
     */
    public void flushPendingTasks() {
        switch (kind) {
            case 5:
            {
                return;
            }
            default:
            {

                AppDataInterceptTask appDataInterceptTask = ((StateHolder) this.delegate).control.task;
                AtomicReference atomicReference = appDataInterceptTask.pendingValue;

                // Taking the value, comparing it and refreshing all happen under the reference's
                // monitor, so two calls of this block never interleave.
                synchronized (atomicReference) {
                    Integer andSet = appDataInterceptTask.pendingValue.getAndSet(null);
                    if (andSet != null && andSet.intValue() != appDataInterceptTask.currentValue()) {
                        appDataInterceptTask.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            case 6:
            {
                // Inside this branch kind is 6, so the pending-value handling always runs here,
                // the same way flushPendingTasks handles it.
                switch(kind) {
                    case 5:
                    {
                        break;
                    }
                    default:
                    {

                        AppDataInterceptTask task = ((StateHolder)delegate).control.task;
                        AtomicReference atomicReference = (task.pendingValue);

                        synchronized(atomicReference) {
                            Integer num = task.pendingValue.getAndSet(null);
                            if(num != null && num.intValue() != task.currentValue())
                                task.refresh();
                        }
                    }
                }
                return;
            }

            case 5:
            {
                // For kind 5, flushPendingTasks returns without doing anything.
                flushPendingTasks();
                return;
            }
        }

        // Every other kind treats the result as a provider String; any other type fails the cast.
        onPhoneNumberResult((String) obj);
    }

    @Override
    public void onSourceOutput(TokenRecord tokenRecord, ObserverCallback callback) {
        // Subscribes a new wrapper for each call, so repeated calls add repeated subscriptions to
        // the observable in target.
        Observable observable = (Observable) target;
        SubscriptionWrapper wrapper = new SubscriptionWrapper(tokenRecord, callback, 2);
        ((ObservableImpl) observable).subscribe(wrapper);
    }

    @Override
    public void fetchUserToken(boolean forceRefresh, final AuthTaskCallback authTaskCallback) {
        // When the reference is still empty, the callback receives null immediately.
        AuthHolder authHolder = (AuthHolder) ((AtomicReference) this.delegate).get();
        if (authHolder != null) {

            FirebaseAuth firebaseAuth = (FirebaseAuth) authHolder;
            // With no signed-in user, the failed task carries FirebaseNoSignedInUserException and
            // reaches the failure listener like any other token error.
            Task tokenTask = firebaseAuth.getCurrentUser() == null ? Tasks.forException(new FirebaseNoSignedInUserException("Please sign in before trying to get a token.")) : firebaseAuth.getCurrentUser().getIdToken(forceRefresh);
            tokenTask.addOnSuccessListener(new AuthListener(authTaskCallback, 2)).addOnFailureListener(new AuthListener(authTaskCallback, 3));
            return;
        }

        authTaskCallback.onResult(null);
    }

    @Override
    public Object addToResultMap(ResultKey annotationSetRecord, Object value, final Object extra) {
        ((List) this.target).add(new AbstractMap.SimpleImmutableEntry(annotationSetRecord, value));
        return null;
    }

    /**
     * Code 0 posts the record's value; any other code posts a runnable carrying that code and 6.
     * Either way the listener runs later on the Handler's thread, not inside this call.
     */
    public void postResult(ResultRecord resultStateData) {
        int code = resultStateData.code;
        if (code == 0) {

            ResultCallback listener = (ResultCallback) this.target;
            ((Handler) this.delegate).post(new ResultRunnable(this, listener, resultStateData.value, 0));
        } else {

            ResultCallback listener2 = (ResultCallback) this.target;
            ((Handler) this.delegate).post(new CodeRunnable(this, listener2, code, 6, 0));
        }
    }

    @Override
    public void onPhoneNumberResult(String provider) {
        switch (kind)
        {
            case 13:

                // Kind 13 uses target as the email and delegate as the view model. A null provider
                // sets a FirebaseUiException result.
                if (provider == null)
                {
                    ((ApplicationViewModel)delegate).setResult(Resource.forFailure(new FirebaseUiException(0)));
                }
                else if ("password".equalsIgnoreCase(provider))
                {
                    // Provider names are matched case-insensitively. The password and emailLink
                    // branches wrap the user in an IdpResponseHolder and open their prompts with
                    // request codes 104 and 112.
                    ApplicationViewModel handler = (ApplicationViewModel)delegate;
                    Application application = ((ApplicationViewModel)delegate).getApplication();
                    FlowParameters params = ((ApplicationViewModel)delegate).getArguments();
                    String email = (String) target;
                    User response = new User("password", email, null, null, null);
                    IdpResponseHolder holder = new IdpResponseMapper(response).build();

                    Intent intent = IntentBuilder.createIntent(application, WelcomeBackPasswordPrompt.class, params).putExtra("extra_idp_response", holder);

                    // The prompt intent is delivered inside a failure Resource, so the view
                    // model's observers receive it rather than this method starting it.
                    handler.setResult(Resource.forFailure(new StartActivityResult(intent, 104)));
                }
                else if ("emailLink".equalsIgnoreCase(provider))
                {

                    ApplicationViewModel handler = (ApplicationViewModel)delegate;
                    Application application = ((ApplicationViewModel)delegate).getApplication();
                    FlowParameters params = ((ApplicationViewModel)delegate).getArguments();
                    String email = (String) target;
                    User builder = new User("emailLink", email, null, null, null);
                    IdpResponseHolder reponse = new IdpResponseMapper(builder).build();

                    Intent intent = IntentBuilder.createIntent(application, WelcomeBackEmailLinkPrompt.class, params).putExtra("extra_idp_response", reponse);

                    handler.setResult(Resource.forFailure(new StartActivityResult(intent, 112)));
                }
                else
                {
                    // Any other provider builds the IdP prompt intent from the raw User and uses
                    // request code 103.
                    ApplicationViewModel handler = (ApplicationViewModel)delegate;
                    Application application = ((ApplicationViewModel)delegate).getApplication();
                    FlowParameters params = ((ApplicationViewModel)delegate).getArguments();
                    String email = (String) target;
                    User builder =  new User(provider, email, null, null, null);
                    Intent intent = WelcomeBackIdpPrompt.A(application, params, builder, null);

                    handler.setResult(Resource.forFailure(new StartActivityResult(intent, 103)));
                }
                return;

            // The remaining kinds complete the TaskCompletionSource in target with the provider;
            // completing the same source a second time throws.
            default:
                ((TaskCompletionSource)target).setResult(provider);
        }
    }
}
