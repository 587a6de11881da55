package crashcore;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.files.ReportFileFilter;
import builders.IntentBuilder;
import collection.CollectionGate;
import nativecrash.NativeComponent;

/** Writes crash reports for the running session. */
public final class CrashController {
    public final Context context;
    public final CrashWorker worker;
    public final Object[] parts;
    public final NativeComponent nativeComponent;
    /**
     * Null until it is set after construction.
     */
    public UncaughtHandler uncaughtHandler;
    /** Matches the app exception marker files. */
    public static final ReportFileFilter reportFilter = new ReportFileFilter();
    public final IntentBuilder fileStore;
    public final IntentBuilder reportManager;
    public final CollectionGate dataCollection;
    /** Completed once the unsent reports have been sent or deleted. */
    public final TaskCompletionSource cleanupSource = new TaskCompletionSource();
    public String currentSessionId;

    public CrashController(Context context, CrashWorker worker, Object idManager, Object collectionGate,
            Object fileStore, Object crashMarker, Object appData, Object metadata, Object logStore,
            Object reportingCoordinator, NativeComponent nativeComponent, Object crashRecorder,
            Object sessionSubscriber) {
        this.context = context;
        this.worker = worker;
        this.nativeComponent = nativeComponent;
        // These casts fail at construction if the arguments are not of these types.
        this.fileStore = (IntentBuilder) fileStore;
        this.reportManager = (IntentBuilder) reportingCoordinator;
        this.dataCollection = (CollectionGate) collectionGate;
        // Holds every collaborator in one array, including the ones that also have typed fields
        // above.
        this.parts = new Object[] {idManager, collectionGate, fileStore, crashMarker, appData, metadata, logStore,
                reportingCoordinator, crashRecorder, sessionSubscriber};
    }

    /** Opens the session: it becomes the current one. */
    public static void handle(CrashController controller, String sessionId, Boolean onDemand) {
        // Only records the id, replacing any earlier current session.
        controller.currentSessionId = sessionId;
    }
}
