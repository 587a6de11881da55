package components;

import registry.ComponentRegistry;

/** Builds a component from the components it depends on. */
public interface ComponentCreator {
    /**
     * The registry supplies the dependencies; the result comes back as Object, so callers cast it.
     */
    Object create(ComponentRegistry componentRegistry);
}
