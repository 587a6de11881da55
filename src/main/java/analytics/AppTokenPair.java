package analytics;

import java.util.Objects;

/** The access token and application id a batch of app events is sent under. */
public final class AppTokenPair {
    public final String accessToken;
    public final String applicationId;

    public AppTokenPair(String accessToken, String applicationId) {
        this.accessToken = accessToken;
        this.applicationId = applicationId;
    }

    /**
     * Value equality on both fields, nulls included, so equal pairs find the same EventBatch
     * entry.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppTokenPair)) return false;
        AppTokenPair other = (AppTokenPair) o;
        return Objects.equals(accessToken, other.accessToken) && Objects.equals(applicationId, other.applicationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accessToken, applicationId);
    }
}
