package crashcore;

import java.util.concurrent.Callable;

/** Work on the crash reporter's core; kind 1 removes the initialization marker. */
public final class ExceptionCallback implements Callable<Boolean> {
    public final CrashReporterCore core;
    public final int kind;

    public ExceptionCallback(CrashReporterCore core, int kind) {
        this.core = core;
        this.kind = kind;
    }

    @Override
    public Boolean call() {
        // fileStore.directory must be a File, or this cast fails.
        java.io.File marker = new java.io.File((java.io.File) core.fileStore.directory, "initialization_marker");
        // Returns true only when the file existed and was deleted. A missing marker gives false.
        return marker.delete();
    }
}
