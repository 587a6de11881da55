package app.packs;

import java.util.HashMap;

/** Known asset pack download sessions by session id. */
public final class SessionStore {
    /**
     * Keyed by session id, with one record per session.
     */
    public final HashMap<Integer, SessionRecord> sessions = new HashMap<>();
}
