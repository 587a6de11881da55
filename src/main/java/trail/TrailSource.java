package trail;

import crash.LogSink;

/** Gives its breadcrumbs to the sink attached. */
public interface TrailSource {
    /**
     * Implementations decide whether breadcrumbs made before attach reach the sink.
     */
    void attach(LogSink sink);
}
