package app.services;

import java.util.HashMap;
import java.util.Map;

/** The app-wide services, one instance per class; topicService is the topic subscription service. */
public class ServiceRegistry {
    public static final ServiceRegistry instance = new ServiceRegistry();

    /**
     * Kept outside the map, so master never creates or returns it.
     */
    public Object topicService;
    private final Map<Class<?>, Object> services = new HashMap<>();

    /** The single instance of the service class, created with its no-argument constructor on first use. */
    public synchronized Object master(Class<?> serviceClass) {
        // Lookup and creation both run under the registry lock, so each class is created at most
        // once.
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                // A failure throws IllegalStateException and stores nothing, so the next call
                // tries again.
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return service;
    }
}
