package windowing;

import config.Source;

/** Wraps a value source. */
public final class SourceWrapper {
    /**
     * Not checked; may be null.
     */
    public final Source source;

    public SourceWrapper(Source source) {
        this.source = source;
    }
}
