package app.authresults;

import java.io.Serializable;

/** The provider response for a found user (provider id and email), passed to the welcome-back screens. */
public final class IdpResponseHolder implements Serializable {
    public final String providerId;
    public final String email;

    /**
     * Serializable so it can be passed between the welcome-back screens; both fields are stored as
     * given.
     */
    public IdpResponseHolder(String providerId, String email) {
        this.providerId = providerId;
        this.email = email;
    }
}
