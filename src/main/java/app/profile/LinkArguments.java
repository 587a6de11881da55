package app.profile;

/** Gives the current user's auth token. */
public interface LinkArguments {
    /**
     * The token arrives through callback, not as a return value.
     */
    void fetchUserToken(boolean forceRefresh, AuthTaskCallback callback);
}
