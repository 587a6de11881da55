package app.session;

/** Told when a session becomes ready and when it is cleared. */
public interface SessionListener {
    /**
     * Neither callback takes an argument, so no session object is passed.
     */
    void onReady();

    void onCleared();
}
