package logs;

import builders.IntentBuilder;

/** The crash reporter's log file store. */
public final class LogStore {
    /**
     * The file access the store uses. It is final and never replaced after construction.
     */
    public final IntentBuilder fileStore;

    public LogStore(IntentBuilder fileStore) {
        this.fileStore = fileStore;
    }
}
