package crashcore;

import builders.IntentBuilder;
import collection.CollectionGate;

/** Receives the app session's id from the sessions component. */
public final class SessionSubscriber {
    public final CollectionGate collectionGate;
    public final IntentBuilder fileStore;
    /**
     * Volatile, so the id set by the sessions component is seen on other threads.
     */
    public volatile String sessionId;

    public SessionSubscriber(CollectionGate collectionGate, IntentBuilder fileStore) {
        this.collectionGate = collectionGate;
        this.fileStore = fileStore;
    }
}
