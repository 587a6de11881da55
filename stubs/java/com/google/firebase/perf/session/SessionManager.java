package com.google.firebase.perf.session;

/**
 * Stand-in for Firebase Performance Monitoring's SessionManager (firebase-perf is not served): the
 * process-wide session manager; no performance sessions are recorded.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Hands the app context to the session's gauges; with no sessions recorded there is nothing to start. */
    public static void b(SessionManager manager, android.content.Context context, Object session) {
    }
}
