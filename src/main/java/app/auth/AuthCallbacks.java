package app.auth;

import auth.LoginCallback;
import logging.Logger2;

/**
 * Login callbacks picked by kind; kind 0 is the anonymous provider login started when a provider
 * key first arrives with the app data: it only logs the outcome.
 */
public final class AuthCallbacks implements LoginCallback {
    private static final String TAG = "BelsatroSDK";

    public final int kind;
    public final int flags;

    public AuthCallbacks(int kind, int flags) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public void onResult(int code, String description, Object data) {
        // Code 0 is success; any other code is logged together with its description.
        if (code == 0) {
            Logger2.d(TAG, "Anonymous login success.");
        } else {
            // The placeholders take the code, then the description on its own line.
            Logger2.d(TAG, "Anonymous login failed with error code %s.\n%s", code, description);
        }
    }
}
