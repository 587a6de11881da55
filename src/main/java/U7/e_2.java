package U7;

import o.z1_2;

/** Builds one component from its dependencies (Firebase's ComponentFactory). */
public interface e_2 {
    /**
     * Builds the component, asking container for its dependencies; the result is untyped.
     */
    Object f(z1_2 container);
}
