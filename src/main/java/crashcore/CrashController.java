package crashcore;

import android.content.Context;

import nativecrash.NativeComponent;

/** Writes crash reports for the running session. */
public final class CrashController {
    public final Context context;
    public final CrashWorker worker;
    public final Object[] parts;
    public final NativeComponent nativeComponent;
    public UncaughtHandler uncaughtHandler;

    public CrashController(Context context, CrashWorker worker, Object idManager, Object collectionGate,
            Object fileStore, Object crashMarker, Object appData, Object metadata, Object logStore,
            Object reportingCoordinator, NativeComponent nativeComponent, Object crashRecorder,
            Object sessionSubscriber) {
        this.context = context;
        this.worker = worker;
        this.nativeComponent = nativeComponent;
        this.parts = new Object[] {idManager, collectionGate, fileStore, crashMarker, appData, metadata, logStore,
                reportingCoordinator, crashRecorder, sessionSubscriber};
    }
}
