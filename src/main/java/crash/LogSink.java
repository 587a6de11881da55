package crash;

/** Where logged events go: the crash core's log. */
public final class LogSink {
    public final CrashCore core;

    public LogSink(CrashCore core) {
        this.core = core;
    }
}
