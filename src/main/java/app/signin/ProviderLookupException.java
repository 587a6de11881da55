package app.signin;

/** A failed sign-in provider lookup; code 3 means none of the returned providers is configured. */
public class ProviderLookupException extends Exception {
    public final int code;

    public ProviderLookupException(int code) {
        // The message carries the code, for example "Provider lookup failed with code 3".
        super("Provider lookup failed with code " + code);
        this.code = code;
    }
}
