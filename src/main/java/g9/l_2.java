package g9;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Date;

/**
 * Remote Config's realtime update client (ConfigRealtimeHttpClient): c its state, o the fetch
 * metadata, n its clock; i marks a connection in progress, k opens the event stream listener, l
 * schedules a retry, h retries, g reports a lost connection.
 */
public abstract class l_2 {
    public int c;
    public final j_2 o;
    public final Object n;

    protected l_2(j_2 metadata, Object clock) {
        this.o = metadata;
        this.n = clock;
    }

    /** Listens to the update stream of an open connection. */
    public interface Listener {
        void c();
    }

    public abstract void i(boolean connecting);

    public abstract Listener k(HttpURLConnection connection);

    public abstract void l(Date now);

    public abstract void h();

    public abstract void g();

    /** Disconnects and closes the streams of a connection, if any. */
    public static void b(HttpURLConnection connection) {
        if (connection != null) {
            // Disconnects first, then closes the streams. A failure while closing is ignored.
            connection.disconnect();
            try {
                // An IOException from either stream ends the cleanup quietly.
                connection.getInputStream().close();
                if (connection.getErrorStream() != null) {
                    connection.getErrorStream().close();
                }
            } catch (IOException e) {
                // Already closed.
            }
        }
    }

    /** True for the statuses worth retrying: 408, 429, 502, 503 and 504. */
    public static boolean d(int code) {
        // These statuses mean the server or network may recover, so a retry can succeed. Every
        // other code returns false.
        return code == 408 || code == 429 || code == 502 || code == 503 || code == 504;
    }

    /** The server's error body, or a generic message when it cannot be read. */
    public static String f(InputStream errorStream) {
        // A missing error stream gives the same 403 message as an unreadable one.
        if (errorStream == null) {
            return "Unable to connect to the server, access is forbidden. HTTP status code: 403";
        }
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Lines are joined without separators, so a body of several lines comes back as
                // one line.
                body.append(line);
            }
        } catch (IOException e) {
            // If reading fails midway, the lines read so far are still returned. Only an empty
            // body falls back to the generic message.
            if (body.length() == 0) {
                return "Unable to connect to the server, access is forbidden. HTTP status code: 403";
            }
        }
        return body.toString();
    }
}
