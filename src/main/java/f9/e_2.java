package f9;

import remoteconfig.ConfigException;

/** A fetch refused because fetches are throttled (FirebaseRemoteConfigFetchThrottledException). */
public final class e_2 extends ConfigException {
    public e_2(String message) {
        // No cause is attached; only the message is kept.
        super(message, null);
    }
}
