package app.callback;

import java.util.HashMap;
import java.util.Map;

/** Which use cases of a camera are attached, and which of those are active, by use case id. */
public final class UseCaseAttachState {
    public final Map<String, Boolean> attached = new HashMap<>();

    public synchronized void setActive(String useCaseId) {
        // Also attaches an id not yet present.
        attached.put(useCaseId, Boolean.TRUE);
    }

    public synchronized void setInactive(String useCaseId) {
        // An unknown id is not attached by this.
        if (attached.containsKey(useCaseId)) {
            attached.put(useCaseId, Boolean.FALSE);
        }
    }

    /**
     * True for attached ids, active or not.
     */
    public synchronized boolean isAttached(String useCaseId) {
        return attached.containsKey(useCaseId);
    }
}
