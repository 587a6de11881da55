/*
 * Packs many unrelated background jobs into one Callable, choosing the job by kind and reading its
 * inputs from payload and extra, whose types differ per kind. In call, kinds 0 and 6 run
 * crash-related work, 1 drives a BackgroundTask, 2 to 4 read measurement consent, stored rows or
 * the app instance id, 5 and 7 return a Task built by runTask, and 8 runs a detector inside a
 * trace. Marker instances skip all of this and return TRUE. Wrong payload or extra types surface
 * as a ClassCastException at the cast for that kind.
 */
package app.concurrent;

import app.analytics.AnalyticsService;
import app.analytics.AppInfo;
import app.analytics.ConfigStore;
import app.analytics.ConsentBundle;
import app.analytics.ConsentResult;
import app.analytics.ConsentSettings;
import measurement.ConsentType;
import app.analytics.MeasurementDatabase;
import app.analytics.MeasurementManager;
import app.analytics.RegionSettings;
import app.analytics.UserProperty;

import app.archive.MultiTypeWrapper;
import app.async.BackgroundTask;
import androidx.core.os.OperationCanceledException;
import com.google.android.gms.common.internal.Preconditions;
import collection.CollectionGate;
import app.core.ScreenClosingController;
import crashcore.CrashController;
import app.crash.TaskLauncher;
import app.detection.DetectorTask;
import app.detectors.Detector;
import app.errors.TaskException;
import app.files.ReportFileFilter;
import app.inputs.DetectorInput;
import app.pending.PendingWork;
import builders.IntentBuilder;
import app.storage.ReportStorage;
import app.work.WorkInput;

import android.os.Binder;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzns;
import com.google.android.gms.internal.mlkit_vision_common.zzlx;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class TaskCallable implements Callable {
    /**
     * Selects the branch in call and runTask; the detector constructor sets 8, which reaches the
     * default branch of call.
     */
    public final int kind;
    public final Object payload;
    /**
     * Not final: the BackgroundTask and one-argument constructors leave it null.
     */
    public Object extra;
    /** Set by the one-argument constructor: the app's load-marker tasks, which only report success. */
    public boolean marker;

    public TaskCallable(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public Object call() throws TaskException {
        // Checked before kind, so a marker never runs any branch, whatever its kind.
        if (marker) {
            return Boolean.TRUE;
        }
        switch (kind) {
            // Kind 0 treats extra as a Runnable and runs it on the calling thread.
            case 0:
                if (0 == 0)
                    ((Runnable) extra).run();
                else
                    CrashController.handle((CrashController) payload, (String) extra, Boolean.FALSE);
                return null;

            case 1: {
                BackgroundTask staticCollector = (BackgroundTask) payload;
                // started is set before the job runs, so it is true even when the job fails at
                // once.
                staticCollector.started.set(true);
                try {
                    // Value 10 is Android's background thread priority, which puts this worker
                    // below the default priority.
                    android.os.Process.setThreadPriority(10);
                    staticCollector = (BackgroundTask) payload;
                    Object[] args = (Object[]) extra;
                    staticCollector.getClass();
                    Void[] progressArgs = (Void[]) args;
                    try {
                        staticCollector.job.execute();
                    } catch (OperationCanceledException cancelledException) {
                        // A cancellation exception is swallowed only when the task's own cancelled
                        // flag is set; otherwise it propagates to the outer handler.
                        if (!staticCollector.cancelled.get()) throw cancelledException;
                    }
                    Binder.flushPendingCommands();
                } catch (Throwable postResult) {
                    try {
                        throw postResult;
                    } finally {
                        ((BackgroundTask) payload).cancelled.set(true);
                        staticCollector.finish(null);
                    }
                }
                staticCollector.finish(null);
                return null;
            }

            case 2: {
                AnalyticsService dirGcHelper = (AnalyticsService) payload;
                dirGcHelper.manager.ensureStarted();
                String appId = ((AppInfo) extra).appId;
                MeasurementManager measurementManager = dirGcHelper.manager;
                measurementManager.zzl().assertOnWorkerThread();
                measurementManager.ensureReady();
                Bundle consentBundle = null;
                // Without the flag from zzns.zza() or a config for this appId, the bundle stays
                // null and the result wraps null.
                if (zzns.zza()) {
                    ConfigStore settings = measurementManager.configStore;
                    MeasurementManager.checkInitialized(settings);
                    if (settings.getConfig(appId) != null) {
                        Bundle lastConsentBundle = new Bundle();
                        consentBundle = lastConsentBundle;
                        ConsentSettings localConsentSettings = measurementManager.getConsentSettings(appId);
                        Bundle localConsentBundle = new Bundle();
                        // Local consent states become granted or denied strings under each type's
                        // key; null states are left out.
                        for (Object item : localConsentSettings.states.entrySet()) {
                            Map.Entry entry = (Map.Entry) item;
                            Boolean granted = (Boolean) entry.getValue();
                            if (granted != null) {
                                localConsentBundle.putString(
                                        ((ConsentType) entry.getKey()).key,
                                        granted.booleanValue() ? "granted" : "denied");
                            }
                        }
                        consentBundle.putAll(localConsentBundle);
                        // The resolved consent is written after the local one, so putAll
                        // overwrites matching keys: local ANALYTICS_STORAGE denied but resolved
                        // granted ends as granted.
                        ConsentResult setting = measurementManager.resolveConsent(
                                appId,
                                measurementManager.getStoredConsent(appId),
                                localConsentSettings,
                                new MultiTypeWrapper(17));
                        setting.getClass();
                        Bundle competitorBundle = new Bundle();
                        for (Object item : setting.states.entrySet()) {
                            Map.Entry entry = (Map.Entry) item;
                            Boolean competitorGranted = (Boolean) entry.getValue();
                            if (competitorGranted != null) {
                                competitorBundle.putString(
                                        ((ConsentType) entry.getKey()).key,
                                        competitorGranted.booleanValue() ? "granted" : "denied");
                            }
                        }
                        Boolean isDma = setting.dmaRegion;
                        if (isDma != null) {
                            competitorBundle.putString("is_dma_region", isDma.toString());
                        }
                        String cpsDisplayStr = setting.cpsDisplay;
                        if (cpsDisplayStr != null) {
                            competitorBundle.putString("cps_display_str", cpsDisplayStr);
                        }
                        consentBundle.putAll(competitorBundle);
                        RegionSettings networkOpt = measurementManager.regionSettings;
                        MeasurementManager.checkInitialized(networkOpt);
                        // Starts as denied and stays so in a restricted region; otherwise a stored
                        // _npa property decides, any value other than 1L giving granted, and
                        // without one the settings consent for AD_PERSONALIZATION decides.
                        String personalizationStr = "denied";
                        if (!networkOpt.isRestricted(appId)) {
                            MeasurementDatabase measurementDatabase = measurementManager.database;
                            MeasurementManager.checkInitialized(measurementDatabase);
                            UserProperty persistenceBean = measurementDatabase.getUserProperty(appId, "_npa");
                            if (persistenceBean != null) {
                                // Example: _npa stored as 1L keeps denied, while 0L gives granted.
                                if (!persistenceBean.value.equals(1L)) {
                                    personalizationStr = "granted";
                                }
                            } else {
                                boolean isAllowed = settings.isConsentAllowed(appId, ConsentType.AD_PERSONALIZATION);
                                if (isAllowed) personalizationStr = "granted";
                            }
                        }
                        consentBundle.putString("ad_personalization", personalizationStr);
                    }
                }
                return new ConsentBundle(consentBundle);
            }

            case 3: {
                AnalyticsService dirGcHelper = (AnalyticsService) payload;
                dirGcHelper.manager.ensureStarted();
                MeasurementDatabase measurementDatabase = dirGcHelper.manager.database;
                MeasurementManager.checkInitialized(measurementDatabase);
                // Kind 3 treats extra as the query string and returns the database result
                // unchanged.
                return measurementDatabase.query((String) extra);
            }

            case 4: {
                MeasurementManager measurementManager = (MeasurementManager) payload;
                String appId = ((AppInfo) extra).appId;
                // An empty appId is rejected here, before any consent lookup.
                Preconditions.checkNotEmpty(appId);
                ConsentSettings consentSettings = measurementManager.getConsentSettings(appId);
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                Object instanceId = null;
                // The id is returned only when both the stored consent and the default decoded
                // from the AppInfo consent value grant ANALYTICS_STORAGE; either denial logs a
                // message and yields null.
                if (consentSettings.isGranted(analyticsStorage)) {
                    ConsentSettings defaultConsent = ConsentSettings.fromValue(100, ((AppInfo) extra).consentValue);
                    if (defaultConsent.isGranted(analyticsStorage)) {
                        instanceId = measurementManager.getAppState((AppInfo) extra).getAppInstanceId();
                    } else {
                        measurementManager.zzj().verbose.log(
                                "Analytics storage consent denied. Returning null app instance id");
                    }
                } else {
                    measurementManager.zzj().verbose.log(
                            "Analytics storage consent denied. Returning null app instance id");
                }
                return instanceId;
            }

            // Kinds 5 and 7 return a Task rather than a plain value.
            case 5: return runTask();

            case 6: {
                // Kind 6 hands the payload CrashController and the extra string to
                // CrashController.handle with FALSE, then returns null.
                if (kind == 0)
                    ((Runnable) extra).run();
                else
                    CrashController.handle((CrashController) payload, (String) extra, Boolean.FALSE);
                return null;
            }

            case 7: return runTask();

            default: {
                DetectorTask outer = (DetectorTask) extra;
                DetectorInput tracedInput = (DetectorInput) payload;
                outer.getClass();
                // The trace is opened before processing and closed on both paths, the same shape
                // as try-with-resources.
                zzlx trace = zzlx.zze("detectorTaskWithResource#run");
                trace.zzb();
                List result;
                try {
                    result = outer.detector.process(tracedInput);
                } catch (Throwable th) {
                    try {
                        trace.close();
                    } catch (Throwable t) {
                        try {
                            // A failure from close is attached to the original throwable as
                            // suppressed through reflection; if that lookup fails, the close error
                            // is dropped and only the original is rethrown.
                            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class)
                                    .invoke(th, t);
                        } catch (Exception e) {
                            // suppression not supported; ignore
                        }
                    }
                    throw th;
                }
                trace.close();
                return result;
            }
        }
    }

    /**
     * Kind 5 works on a PendingWork owned by a CrashController, with extra as a Boolean: false
     * deletes stored reports, and true releases data collection and chains the pending task. Every
     * other kind launches the WorkInput through the TaskLauncher payload.
     */
    public final Task runTask() {
        switch (kind) {
            case 5: {
                // Unboxing means extra must be a non-null Boolean; null throws
                // NullPointerException here.
                if (!(Boolean) extra) {
                    // Delete the stored report files and signal completion.
                    PendingWork pending = (PendingWork) payload;
                    CrashController controller = (CrashController) pending.owner;
                    ReportFileFilter filter = CrashController.reportFilter;
                    File indexFile = (File) controller.fileStore.directory;
                    // Only files in the index directory that pass reportFilter are removed; the
                    // return value of delete is ignored, so a file that cannot be deleted stays
                    // without any error.
                    List<File> deleteFiles = (List<File>) IntentBuilder.toList(indexFile.listFiles(filter));
                    for (File file : deleteFiles) {
                        file.delete();
                    }
                    IntentBuilder reportPaths =
                            ((ReportStorage) ((CrashController) pending.owner).reportManager.storage).paths;
                    // Each of the three report directories is emptied of all its listed files,
                    // with no filter.
                    ReportStorage.deleteAll(IntentBuilder.toList(((File) reportPaths.firstDir).listFiles()));
                    ReportStorage.deleteAll(IntentBuilder.toList(((File) reportPaths.secondDir).listFiles()));
                    ReportStorage.deleteAll(IntentBuilder.toList(((File) reportPaths.thirdDir).listFiles()));
                    ((CrashController) pending.owner).cleanupSource.trySetResult(null);
                    // cleanupSource has just been completed with trySetResult, which does nothing
                    // if it was already complete; the returned Task is already successful.
                    return Tasks.forResult(null);
                }
                PendingWork pending = (PendingWork) payload;
                boolean enabled = (Boolean) extra;
                CollectionGate dataCollection = ((CrashController) pending.owner).dataCollection;
                if (!enabled) {
                    dataCollection.getClass();
                    throw new IllegalStateException("An invalid data collection token was used.");
                }
                ((TaskCompletionSource) dataCollection.secondSignal).trySetResult(null);
                // secondSignal is released first. The follow-up then runs on the crash worker's
                // executor only if pending.task succeeds; a failed pending task fails the returned
                // Task.
                Executor executor = (Executor) ((CrashController) pending.owner).worker.executor;
                return ((Task) pending.task).onSuccessTask(executor, new ScreenClosingController(25, this, executor));
            }

            default:
                // Kinds other than 5, including 7, expect payload to be a TaskLauncher and extra a
                // WorkInput.
                return TaskLauncher.launch((TaskLauncher) payload, (WorkInput) extra);
        }
    }

    public TaskCallable(Detector detector, DetectorInput input) {
        // The detector goes into extra and the input into payload; kind 8 reaches the default
        // branch of call.
        this.kind = 8;
        this.extra = detector;
        this.payload = input;
    }

    /**
     * A load-marker task of the app (kinds 0, 1, 3 and 4: timeslot and timeline loads, contest,
     * participant and participant-list loads); run once its load is done, it returns TRUE.
     */
    public TaskCallable(int kind) {
        // call returns TRUE before it reads kind or payload, so payload can stay null and extra is
        // never set.
        this.kind = kind;
        this.payload = null;
        this.marker = true;
    }

    public TaskCallable(BackgroundTask task) {
        // Kind 1 with extra left null; case 1 casts that null to an object array without error.
        this.kind = 1;
        this.payload = task;
    }
}
