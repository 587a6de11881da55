package subscribers;

import java.util.EnumMap;
import java.util.Map;

/** The session subscribers by name. */
public final class SubscriberRegistry {
    public static final SubscriberRegistry INSTANCE = new SubscriberRegistry();
    private static final Map<SubscriberName, Dependency> DEPENDENCIES = new EnumMap<>(SubscriberName.class);

    private SubscriberRegistry() {
    }

    /**
     * Synchronized, so concurrent callers for one name share a single Dependency.
     */
    public static synchronized Dependency dependencyFor(SubscriberName name) {
        Dependency dependency = DEPENDENCIES.get(name);
        // Created on the first request, so whichever side comes first, both meet at the same gate.
        if (dependency == null) {
            dependency = new Dependency();
            DEPENDENCIES.put(name, dependency);
        }
        return dependency;
    }
}
