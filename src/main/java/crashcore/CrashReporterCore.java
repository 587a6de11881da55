package crashcore;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import app.core.DispatchAdapter;
import app.events.EventRelay;
import builders.IntentBuilder;
import collection.CollectionGate;
import firebase.AppUtil;
import nativecrash.NativeComponent;
import nativecrash.NativeComponentProxy;
import recording.CrashRecorder;
import remoteconfig.ConfigDeferredProxy;

/** The parts of the crash reporter, wired once at start. */
public final class CrashReporterCore {
    public final Context context;
    public final AppUtil app;
    public final DeviceIdManager idManager;
    public final NativeComponent nativeComponent;
    public final CollectionGate collectionGate;
    public final EventRelay breadcrumbRelay;
    public final EventRelay analyticsRelay;
    public final IntentBuilder fileStore;
    public final ExecutorService executor;
    public final CrashWorker worker;
    public final SessionSubscriber sessionSubscriber;
    public final ConfigDeferredProxy remoteConfig;
    /**
     * Created here rather than passed in, so each core has its own recorder.
     */
    public final CrashRecorder crashRecorder = new CrashRecorder();
    /**
     * These markers and the controller are null until they are set after construction.
     */
    public DispatchAdapter crashMarker;
    public DispatchAdapter initializationMarker;
    public CrashController controller;

    public CrashReporterCore(AppUtil app, DeviceIdManager idManager, NativeComponentProxy nativeComponent,
            CollectionGate collectionGate, EventRelay breadcrumbRelay, EventRelay analyticsRelay,
            IntentBuilder fileStore, ExecutorService executor, SessionSubscriber sessionSubscriber,
            ConfigDeferredProxy remoteConfig) {
        this.app = app;
        // Taken from app, so it always matches the app's context.
        this.context = app.context;
        this.idManager = idManager;
        this.nativeComponent = nativeComponent;
        this.collectionGate = collectionGate;
        this.breadcrumbRelay = breadcrumbRelay;
        this.analyticsRelay = analyticsRelay;
        this.fileStore = fileStore;
        this.executor = executor;
        // The worker wraps this same executor, so work sent through either one shares its threads.
        this.worker = new CrashWorker(executor);
        this.sessionSubscriber = sessionSubscriber;
        this.remoteConfig = remoteConfig;
    }
}
