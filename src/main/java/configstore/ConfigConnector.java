package configstore;

import java.net.HttpURLConnection;

/** Opens the realtime config update connection. */
public final class ConfigConnector {
    /**
     * Eight steps, each double the one before: 2, 4, 8 and so on up to 256.
     */
    public static final int[] BACKOFF_STEPS = {2, 4, 8, 16, 32, 64, 128, 256};
    public final String endpoint;

    public ConfigConnector(String endpoint) {
        this.endpoint = endpoint;
    }

    public String buildUrl(String endpoint) {
        return endpoint;
    }

    /**
     * Must run before the connection connects, because request properties cannot be set after
     * that.
     */
    public void prepareConnection(HttpURLConnection connection, String installationId, String token) {
        connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", token);
        connection.setRequestProperty("X-Installation-Id", installationId);
        connection.setDoOutput(true);
    }
}
