package connection;

import java.util.Map;

/** A server connection that sends the app check token with its requests. */
public abstract class AppCheckProvider {
    /** Writes connection log lines. */
    public interface Log {
        void log(Throwable error, String message, Object... args);
    }

    /**
     * Set once at construction, while the token below changes as it is replaced.
     */
    public final Log logger;
    /** The current app check token, or null. */
    public String token;

    protected AppCheckProvider(Log logger) {
        this.logger = logger;
    }

    public abstract boolean isConnected();

    /** Sends the current token to the server. */
    public abstract void refresh(boolean restoreState);

    public abstract void sendRequest(String action, boolean isSensitive, Map data, Object onComplete);
}
