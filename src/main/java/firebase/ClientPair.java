package firebase;

import app.firebasesync.FirebaseSync;

/**
 * Listener token. With no equals override, lists and references match it by identity.
 */
public final class ClientPair {

    public final FirebaseHelper helper;
    public final FirebaseSync settings;

    public ClientPair(FirebaseHelper helper, FirebaseSync settings) {
        this.helper = helper;
        this.settings = settings;
    }
}
