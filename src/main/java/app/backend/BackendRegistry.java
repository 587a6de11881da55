/*
 * Hands out one TransportBackend per backend name, created on first request by the
 * CctBackendFactory that CctRegistry finds for that name and cached for later calls; each backend
 * is built from the shared BackendConfig's context and clocks plus the name.
 */
package app.backend;

import android.content.Context;

import app.core.CctRegistry;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
    public final CctRegistry cctRegistry;
    public final HashMap<String, TransportBackend> factoryCache = new HashMap<>();
    public final BackendConfig config;

    public BackendRegistry(Context context, BackendConfig config) {
        this.cctRegistry = new CctRegistry(context);
        this.config = config;
    }

    /**
     * Synchronized, so concurrent first requests for one name build a single backend. Names with
     * no factory get null and are not cached.
     */
    public final synchronized TransportBackend getOrCreateBackend(String backendName) {
        if (this.factoryCache.containsKey(backendName)) {
            return this.factoryCache.get(backendName);
        }

        CctBackendFactory factory = cctRegistry.getFactory(backendName);

        if (factory == null) {
            return null;
        }

        BackendConfig config = this.config;
        TransportBackend backend = factory.create(new BackendCreationContext(config.context, config.wallClock, config.uptimeClock, backendName));
        factoryCache.put(backendName, backend);
        return backend;
    }
}
