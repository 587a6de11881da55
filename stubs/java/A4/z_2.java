package A4;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the Facebook SDK's FetchedAppSettingsManager. There is no Graph API server, so the
 * settings per app id are those put in f; d (load) tells each waiting listener in e that loading is
 * done, once.
 */
public final class z_2 {
    public static final z_2 a = new z_2();
    public static final ConcurrentLinkedQueue<Runnable> e = new ConcurrentLinkedQueue<>();
    public static final Map<String, x_2> f = new ConcurrentHashMap<>();

    private z_2() {
    }

    public static void d() {
        Runnable listener;
        while ((listener = e.poll()) != null) {
            listener.run();
        }
    }

    public static x_2 h(String applicationId, boolean forceRequery) {
        // forceRequery is ignored here; in the SDK it forces a fetch from the server.
        return applicationId == null ? null : f.get(applicationId);
    }
}
