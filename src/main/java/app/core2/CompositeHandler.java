/*
 * Bundles many small callbacks into one class. A single field, target, holds whatever object the
 * chosen constructor or type code put there, and every method casts target to the type it needs
 * before using it. Which methods can be called therefore depends on how the instance was built: a
 * HashMap of event queues for the queue methods, a ByteReader for readFrames, a settings object
 * for getSettings and createAuthState, or SharedPreferences for clearCache. A call that does not
 * match the stored target fails at the cast. The synchronized methods share the instance lock
 * while they read or change the stored map or preferences.
 */
package app.core2;

import capture.CaptureTarget;

import com.belsatro.sdk.R;
import config.BuiltSettings;
import config.EditableSettings;
import config.MutableSettings;
import config.SettingKey;
import config.SettingsBuilder;
import config.SettingsBundle;

import app.core.StateHolder;

import androidx.fragment.app.Fragment;
import panels.PanelManager;
import panels.PendingLaunch;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import crash.CrashController;
import crash.CrashCore;
import crash.LogSink;
import crash.LogWriteTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.perf.session.SessionManager;

import delegate.ActivityDelegate;
import delegate.DrawerToggleDelegate;

import errors.SourceAccessException;
import errors.SourceFormatException;
import errors.SourceParseException;
import errors.SourceReadException;
import errors.SourceStateException;
import errors.SourceTimeoutException;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import entry.FlaggedEntry;

import verify.DialogButtonListener;

import style.ScreenKeyTask;

import analytics.AnalyticsEvent;
import analytics.AppTokenPair;
import analytics.EventBatch;
import analytics.EventLogger;
import analytics.EventQueue;

import org.json.JSONException;
import org.json.JSONObject;

import app.archive.Record;
import app.archive.RecordWrapper;

import androidx.core.util.Preconditions;

import androidx.core.view.ViewCompat;
import app.insets.InsetsListener;
import app.insets.WindowInsetsCompat;

import accessibility.ViewCommand;

import app.callback.SessionHandle;
import app.callback.SessionRegistry;

import app.viewpager.PagerAccessibilityDelegate;

import supply.ValueSupplier;

import quirks.DeviceQuirks;
import quirks.SessionQuirk;

import app.dispatch.CallbackDispatcher;

import futures.ChainedFuture;
import futures.CompletionCallback;

import androidx.core.util.ObjectsCompat;

import result.ResultData;
import result.ResultHandler;

import trail.TrailSource;

import receiving.EventReceiver;

import app.instances.InstanceProvider;

import com.google.android.gms.common.ConnectionResult;

import titlebar.StringUtils;

import guard.ProvidedChecks;

import attribution.AttributionIds;

import shield.CrashGuard;

import belsatro.sdk.core.BelsatroSdk;

import lookup.AttributionLookup;


import failures.SoftFailureException;

import tags.TagData;

import extractor.InputSource;

import bytes.ByteReader;

import decoding.TagDecoder;

import target.TargetKeys;

import defaults.DefaultValues;

import androidx.core.content.ContextCompat;

public final class CompositeHandler implements DrawerToggleDelegate,
        CompletionCallback,
        SettingsBuilder,
        CallbackToFutureAdapter.Resolver,
        ScreenKeyTask,
        ResultHandler,
        ViewCommand,
        BaseGmsClient.BaseOnConnectionFailedListener,
        InsetsListener,
        ValueSupplier,
        Continuation,
        TrailSource,
        EventReceiver,
        InstanceProvider {

    /**
     * Shared by every method. Its runtime type is fixed by the constructor or by attach, and each
     * method assumes one specific type.
     */
    public Object target;

    /** The insets last recorded for the app bar this listens to; null while it does not fit system windows. */
    private WindowInsetsCompat lastInsets;

    /**
     * Delegates to initByType, so the type code alone decides what target holds.
     */
    public CompositeHandler(int type) {
        this.initByType(type);
    }

    /**
     * Builds a JSON string with two keys: name holds eventName, and parameters holds one entry per
     * bundle key with its raw value. An empty bundle yields an empty parameters object. The method
     * is static, so it needs no target.
     */
    public static String buildEventJson(Bundle bundle, String eventName) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        for (String key : bundle.keySet()) {
            params.put(key, bundle.get(key));
        }
        json.put("name", eventName);
        json.put("parameters", params);
        return json.toString();
    }

    /**
     * Maps a type code to an initial target. 15 gives an empty HashMap used by the event-queue
     * methods, and 17 gives a 10-byte ByteReader that matches the header peeked in readFrames. 6
     * runs a fresh settings object through initFromConfig, 25 uses a shared default, and 16 sets
     * null. 24 leaves target at its default null, and any other code takes the SessionQuirk entry
     * from the device quirk table.
     */
    private void initByType(int type) {
        switch (type) {
            case 15:
                this.target = new HashMap<>();
                return;
            case 16:
                this.target = null;
                return;
            case 6:
                this.initFromConfig(MutableSettings.create());
                return;
            case 17:
                this.target = new ByteReader(10);
                return;
            case 24:
                return;
            case 25:
                this.target = DefaultValues.SHARED;
                return;
            default:
                this.initTarget(DeviceQuirks.quirks.get(SessionQuirk.class));
        }
    }

    private void initTarget(Object target) {
        this.target = target;
    }

    /**
     * Stores config as target, then makes sure its target-class entry is CaptureTarget and that a
     * target-name entry exists. A retrieve that throws IllegalArgumentException is treated as a
     * missing key. A target class already set to any other class throws IllegalArgumentException.
     */
    private void initFromConfig(MutableSettings config) {
        this.target = config;
        SettingKey key = TargetKeys.TARGET_CLASS;
        Object source = null;
        try {
            source = ((MutableSettings) this.target).retrieve(key);
        } catch (IllegalArgumentException ignored) {
        }
        Class<?> sourceClass = (Class<?>) source;
        if (sourceClass != null && sourceClass != CaptureTarget.class) {
            throw new IllegalArgumentException(
                    "Invalid target class configuration for " + this + ": " + sourceClass);
        }
        ((MutableSettings) this.target).insert(TargetKeys.TARGET_CLASS, CaptureTarget.class);
        SettingsBundle config2 = (SettingsBundle) ((MutableSettings) this.target);
        SettingKey key2 = TargetKeys.TARGET_NAME;
        Object existing = null;
        try {
            existing = config2.retrieve(key2);
        } catch (IllegalArgumentException ignored) {
        }
        // An existing name is kept. Only a missing one gets a generated value, the canonical class
        // name plus a dash and a random UUID, so separately built configurations get distinct
        // names.
        if (existing == null) {
            String className = CaptureTarget.class.getCanonicalName();
            UUID uuid = UUID.randomUUID();
            String compTag = className + "-" + uuid;
            ((MutableSettings) this.target).insert(TargetKeys.TARGET_NAME, compTag);
        }
    }

    /**
     * Requires target to be a ByteBuffer and moves its position forward by count without reading.
     * A resulting position below zero or past the limit makes position throw
     * IllegalArgumentException.
     */
    public void skipBytes(int count) {
        ((Buffer) (ByteBuffer) this.target).position(((ByteBuffer) this.target).position() + count);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Target is the app bar whose insets this listener tracks.
        AppBarLayout bar = (AppBarLayout) this.target;
        WindowInsetsCompat oldInsets = ((WindowInsetsCompat) null);
        // Insets are recorded only when the bar fits system windows; otherwise the recorded value
        // becomes null.
        if (ViewCompat.getFitsSystemWindows(bar)) {
            oldInsets = (insets);
        }
        // Only a change triggers work, so repeated identical insets cause no extra layout pass.
        if (!ObjectsCompat.equals(lastInsets, oldInsets)) {
            lastInsets = (oldInsets);
            // Drawing is skipped unless there is a status bar foreground and a positive top inset
            // to paint it into. For example, insets with top 0 leave willNotDraw true.
            bar.setWillNotDraw(bar.getStatusBarForeground() == null || oldInsets == null || oldInsets.getTop() <= 0);
            bar.requestLayout();
        }
        // Returns the insets unchanged, so they are not consumed here.
        return insets;
    }

    /**
     * Forwards the failure to the listener held in target.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ((OnConnectionFailedListener) this.target).onConnectionFailed(result);
    }

    @Override
    public void setActionBarIcon(Drawable drawable, int resId) {
        ActivityDelegate nativeHelper = (ActivityDelegate) this.target;
        // Runs first so the action bar is set up if possible. A null action bar turns the call
        // into a no-op.
        nativeHelper.ensureActionBar();
        StringUtils stringUtils = nativeHelper.actionBar;
        if (stringUtils != null) {
            stringUtils.setUpIndicator(drawable);
            stringUtils.setUpDescription(resId);
        }
    }

    @Override
    public boolean autoScrollNext(View page) {
        // Advances the pager held by target to one past the current page of the given view, with
        // smooth scrolling, but only when user input is enabled. The method reports true either
        // way.
        ViewPager2 pager = (ViewPager2) page;
        PagerAccessibilityDelegate wrapper = (PagerAccessibilityDelegate) this.target;
        int nextItem = pager.getCurrentItem() + 1;
        ViewPager2 wrapperPager = wrapper.pager;
        if (wrapperPager.isUserInputEnabled()) {
            wrapperPager.setCurrentItem(nextItem, true);
        }
        return true;
    }

    @Override
    public void attach(LogSink storageInfo) {
        // Replaces target with the sink; logEvent writes to it from then on.
        this.target = storageInfo;
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        ActivityDelegate nativeHelper = (ActivityDelegate) this.target;
        nativeHelper.ensureActionBar();
        StringUtils stringUtils = nativeHelper.actionBar;
        // Tests bit 4 of the display options. The result is also false when no action bar exists.
        return stringUtils != null && (stringUtils.getDisplayFlags() & 4) != 0;
    }

    @Override
    public void logEvent(Bundle bundle, String eventName) {
        LogSink storageInfo = (LogSink) this.target;
        // Does nothing until attach has supplied a sink.
        if (storageInfo == null) {
            return;
        }
        // If JSONObject rejects a bundle value, the JSONException is swallowed and the event is
        // dropped.
        try {
            String eventJson = buildEventJson(bundle, eventName);
            // Prefixes the JSON with a marker string before it is queued.
            String result = "$A$:" + eventJson;
            CrashCore scheduler = storageInfo.core;
            // Elapsed time is measured from the core's start time. A start at 1000 ms and a call
            // at 4500 ms gives 3500.
            long elapsed = System.currentTimeMillis() - scheduler.startTime;
            CrashController worker = scheduler.controller;
            LogWriteTask task = new LogWriteTask(worker, elapsed, result);
            // The write runs on the controller's background worker, so this method returns before
            // the line is stored.
            worker.backgroundWorker.submit(task);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public int getIndex(Object element) {
        return ((FlaggedEntry) element).index;
    }

    @Override
    public Object get() {
        // Ignores target and returns the process-wide session manager after checkProvided has run
        // on it.
        SessionManager manager = SessionManager.getInstance();
        ProvidedChecks.checkProvided(manager);
        return manager;
    }

    @Override
    public boolean isFlagged(Object element) {
        return ((FlaggedEntry) element).flagged;
    }

    @Override
    public void handleResult(Object result) {
        ResultData activityResult = (ResultData) result;
        PanelManager panelManager = (PanelManager) this.target;
        // Results are matched to launches first in, first out. The oldest pending launch is taken
        // from the queue before the result is delivered.
        PendingLaunch permission = (PendingLaunch) panelManager.pendingLaunches.pollFirst();
        if (permission != null) {
            Fragment panel = panelManager.store.findById(permission.panelId);
            // If the panel for that launch cannot be found, the result is dropped, but the launch
            // has still been removed.
            if (panel != null) {
                panel.onActivityResult(permission.requestCode, activityResult.resultCode, activityResult.data);
            }
        }
    }

    /**
     * Reads the up-indicator drawable from the themed context of the ActivityDelegate target. The
     * attribute array has one entry, hence index 0, and the holder is recycled after the read.
     */
    @Override
    public Drawable getThemeDrawable() {
        Context context = getContext();
        int[] attrs = {R.attr.belsatroHomeAsUpIndicator};
        StateHolder holder = StateHolder.obtainAttributes(context, null, attrs);
        Drawable themeDrawable = holder.getDrawableValue(0);
        holder.recycle2();
        return themeDrawable;
    }

    /**
     * Passes mode to the action bar's setUpDescription. Nothing happens when there is no action
     * bar.
     */
    @Override
    public void setNavigationMode(int mode) {
        ActivityDelegate nativeHelper = (ActivityDelegate) this.target;
        nativeHelper.ensureActionBar();
        StringUtils stringUtils = nativeHelper.actionBar;
        if (stringUtils != null) {
            stringUtils.setUpDescription(mode);
        }
    }

    /**
     * Stores the completer in the ChainedFuture target. A second call fails checkState with
     * IllegalStateException, so each chained future takes one completer only. The returned string
     * serves as a label.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer result) {
        boolean isSet = true;
        if (((ChainedFuture) this.target).completer != null) {
            isSet = false;
        }
        Preconditions.checkState(isSet, "The result can only set once!");
        ((ChainedFuture) this.target).completer = (result);
        return "FutureChain[" + ((ChainedFuture) this.target) + "]";
    }

    /**
     * Returns the settings target itself, so edits through the returned object change this
     * instance's configuration.
     */
    @Override
    public EditableSettings getSettings() {
        return (MutableSettings) this.target;
    }

    @Override
    public Context getContext() {
        return ((ActivityDelegate) this.target).getThemedContext();
    }

    /**
     * Success needs no action here.
     */
    @Override
    public void onSuccess(Object o) {
    }

    /**
     * Adds every event in the batch to the queue for its app and token pair, creating queues as
     * needed.
     */
    public synchronized void sendEvents(EventBatch eventsToPersist) {
        Set<Map.Entry<AppTokenPair, List<AnalyticsEvent>>> eventGroup = null;
        // When the batch is blocked or reading entries fails, eventGroup stays null and nothing
        // is added.
        if (!CrashGuard.isBlocked(eventsToPersist)) {
            try {
                Set<Map.Entry<AppTokenPair, List<AnalyticsEvent>>> entries = eventsToPersist.events.entrySet();
                DialogButtonListener.requireValue(entries, "events.entries");
                eventGroup = entries;
            } catch (Throwable throwable) {
                // A failure while reading the entries is reported to the guard instead of being
                // thrown to the caller.
                CrashGuard.report(eventsToPersist, throwable);
            }
        }
        if (eventGroup == null) {
            return;
        }
        for (Map.Entry<AppTokenPair, List<AnalyticsEvent>> entry : eventGroup) {
            AppTokenPair accessTokenAppId = entry.getKey();
            EventQueue persistedEvents = getOrCreateSessionState(accessTokenAppId);
            // When no queue can be created for a pair, that pair's events are skipped and not
            // kept.
            if (persistedEvents != null) {
                List<AnalyticsEvent> events = entry.getValue();
                for (AnalyticsEvent event : events) {
                    persistedEvents.add(event);
                }
            }
        }
    }

    /**
     * Removes every stored preference. commit writes synchronously, so the store is empty when
     * this returns.
     */
    public synchronized void clearCache() {
        SharedPreferences prefs = (SharedPreferences) this.target;
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().commit();
    }

    /**
     * Returns null for an unknown pair. Unlike getOrCreateSessionState, it never creates a queue.
     */
    public synchronized EventQueue getSessionState(AppTokenPair accessTokenAppIdPair) {
        DialogButtonListener.requireParam(accessTokenAppIdPair, "accessTokenAppIdPair");
        return (EventQueue) ((HashMap) this.target).get(accessTokenAppIdPair);
    }

    /**
     * Sums count() over all queues. Queues holding 3 and 5 events give 8, and an empty map gives
     * 0.
     */
    public synchronized int getEventCount() {
        int numSavedEvents = Integer.valueOf(0);
        for (EventQueue state : ((HashMap<?, EventQueue>) this.target).values()) {
            numSavedEvents = Integer.valueOf(numSavedEvents + state.count());
        }
        return numSavedEvents;
    }

    /**
     * Returns the existing queue for key, or builds one from the attribution ids of the SDK
     * context and the logger's anonymous id. Returns null without changing the map when no
     * attribution ids are found. The put also runs for an existing queue, storing the same value
     * again.
     */
    public synchronized EventQueue getOrCreateSessionState(AppTokenPair key) {
        EventQueue state = (EventQueue) ((HashMap) this.target).get(key);
        if (state == null) {
            Context _context = BelsatroSdk.getContext();
            AttributionIds queueFile = AttributionLookup.fromContext(_context);
            if (queueFile == null) {
                return null;
            }
            state = (new EventQueue(queueFile, EventLogger.Companion.anonymousId(_context)));
        }
        if (state == null) {
            return null;
        }
        ((HashMap<AppTokenPair, EventQueue>) this.target).put(key, state);
        return state;
    }

    /**
     * On success, runs the action held in target on the client the task produced. A
     * SoftFailureException becomes a successful task with an empty string; any other failure is
     * passed on as a failed task.
     */
    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) this.target);
        }
        Exception e = task.getException();
        Preconditions.checkNotNull(e);
        if (e instanceof SoftFailureException) {
            // Level 4 is Log.INFO; the message is read only when that level is enabled.
            boolean loggable = Log.isLoggable("RecaptchaHandler", 4);
            if (loggable) {
                e.getMessage();
            }
            return Tasks.forResult("");
        }
        return Tasks.forException(e);
    }

    /**
     * Wraps the result of SettingsBundle.copyOf on the settings target in a new BuiltSettings.
     */
    @Override
    public BuiltSettings createAuthState() {
        MutableSettings source = (MutableSettings) this.target;
        return new BuiltSettings(SettingsBundle.copyOf(source));
    }

    /**
     * Returns the HashMap's key view, which reflects later additions to and removals from the map.
     */
    public synchronized Set getKeys() {
        Set<AppTokenPair> keys = ((HashMap) this.target).keySet();
        DialogButtonListener.requireValue(keys, "stateMap.keys");
        return keys;
    }

    /**
     * Reads consecutive ID3 tags at the peek position. Each pass peeks a 10-byte header, checks
     * the marker, skips three bytes and reads the sync-safe size. Only the first tag is decoded;
     * later tags are skipped. The loop ends at end of input or at a header without the marker.
     */
    public TagData readFrames(InputSource input, CallbackDispatcher dispatcher) throws SourceReadException,
            SourceParseException, SourceStateException, SourceTimeoutException, SourceFormatException,
            SourceAccessException, EOFException, InterruptedIOException {
        TagData frame = null;
        int totalBytesRead = 0;
        while (true) {
            try {
                input.peek(((ByteReader) this.target).data, 0, 10);
            } catch (EOFException ignored) {
                break;
            }
            ((ByteReader) this.target).seek(0);
            int marker = ((ByteReader) this.target).readUint24();
            // 4801587 is 0x494433, the ASCII bytes "ID3"
            if (marker != 4801587) {
                break;
            }
            ((ByteReader) this.target).skip(3);
            int length = ((ByteReader) this.target).readSyncSafeInt();
            // The size field excludes the 10-byte header, so a tag whose size field is 500 spans
            // 510 bytes.
            int frameSize = length + 10;
            if (frame == null) {
                byte[] frameData = new byte[frameSize];
                // The header already peeked is copied in front of the body, so the decoder
                // receives the whole tag.
                System.arraycopy(((ByteReader) this.target).data, 0, frameData, 0, 10);
                input.peek(frameData, 10, length);
                TagDecoder decoder = new TagDecoder(dispatcher);
                frame = decoder.decode(frameData, frameSize);
            } else {
                input.advancePeek(length);
            }
            totalBytesRead += frameSize;
        }
        // Peeking does not move the read position. Resetting and then advancing leaves the peek
        // position just after all tags; two tags of 510 and 1034 bytes give 1544.
        input.resetPeek();
        input.advancePeek(totalBytesRead);
        return frame;
    }

    /**
     * Widens the next four bytes, read in the buffer's byte order, to an unsigned value, so a
     * stored -1 becomes 4294967295.
     */
    public long readUnsignedInt() {
        long value = ((ByteBuffer) this.target).getInt();
        return 4294967295L & value;
    }

    /**
     * Releases the failed session, then releases each session ahead of it in pendingSessions(),
     * stopping when it reaches the failed one. If the failed session is not in that list, every
     * listed session is released. Finally it removes the failed session from the pending set under
     * the registry lock.
     */
    @Override
    public void handleError(Throwable error2) {
        ((SessionHandle) this.target).release();
        SessionHandle job = (SessionHandle) this.target;
        SessionRegistry set = job.registry;
        for (SessionHandle ancestor : (ArrayList<SessionHandle>) set.pendingSessions()) {
            if (ancestor == job) {
                break;
            }
            ancestor.release();
        }
        synchronized (set.lock) {
            ((Set) set.pending).remove(job);
        }
    }

    @Override
    public final Object supply() {
        // Wraps each value from the supplier in target; the value must be a Record.
        Object baseValue = ((ValueSupplier) this.target).supply();
        return new RecordWrapper((Record) baseValue);
    }

    /**
     * Uses value as target directly.
     */
    public CompositeHandler(Object value) {
        this.initTarget(value);
    }

    /**
     * Sets preferences as the target. The first time the no-backup marker file is created, it
     * clears any preferences already present. An IOException while creating the marker only reads
     * the message when debug logging is enabled, and construction still succeeds.
     */
    public CompositeHandler(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.target = prefs;
        File dir = ContextCompat.getNoBackupFilesDir(context);
        File baseFile = new File(dir, "com.google.android.gms.appid-no-backup");
        if (!baseFile.exists()) {
            try {
                boolean created = baseFile.createNewFile();
                if (created) {
                    boolean isEmpty;
                    // Reads getAll under the same lock that clearCache takes.
                    synchronized (this) {
                        Map<String, ?> map = ((SharedPreferences) this.target).getAll();
                        isEmpty = map.isEmpty();
                    }
                    if (!isEmpty) {
                        clearCache();
                    }
                }
            } catch (IOException ex) {
                boolean loggable = Log.isLoggable("FirebaseMessaging", 3);
                if (loggable) {
                    ex.getMessage();
                }
            }
        }
    }

    /**
     * Same setup as type code 6, but on a settings object the caller supplies.
     */
    public CompositeHandler(MutableSettings config) {
        this.initFromConfig(config);
    }

    /**
     * Leaves target null until attach or a direct assignment sets it.
     */
    public CompositeHandler() {
    }
}
