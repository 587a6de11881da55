package app.login;

/** Receives the sign-in provider found for an email, or an error message. */
public interface ResultListener {
    /**
     * Called with the provider found; failures go through setError instead.
     */
    void onPhoneNumberResult(String provider);

    void setError(String message);
}
