package app.profile;

/** Receives an auth token (null when there is no signed-in user) or the error getting it. */
public interface AuthTaskCallback {
    void onResult(String token);

    /**
     * Only for failures; a missing user arrives as onResult(null).
     */
    void onError(Exception error);
}
