package app.sdk.callbacks;

import session.Session;

/** Client whose session can be read and replaced. */
public interface SdkClient {
    Session getSession();

    /**
     * Replaces the current session, for example with one read through getSession.
     */
    void applySession(Session session);
}
