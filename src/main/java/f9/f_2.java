package f9;

import remoteconfig.ConfigException;

/** The Remote Config server answered with an error status (FirebaseRemoteConfigServerException). */
public final class f_2 extends ConfigException {
    public final int a;
    public final int b;

    /**
     * a keeps the HTTP status and b keeps the code, and no cause is attached.
     */
    public f_2(int httpStatusCode, String message, int code) {
        super(message, null);
        this.a = httpStatusCode;
        this.b = code;
    }
}
