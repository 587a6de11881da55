package app.auth;

import java.util.List;

/** The sign-in methods found for an email address; null when the lookup returned none. */
public class ProvidersResult {
    public final List providers;

    /**
     * The list is kept as given and may be null when none were found.
     */
    public ProvidersResult(List providers) {
        this.providers = providers;
    }
}
