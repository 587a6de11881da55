package o;

import java.util.Set;

/** The components a factory may depend on (Firebase's ComponentContainer): j gives every instance of a type. */
public interface z1_2 {
    Object get(Class type);

    /**
     * Every registered instance of the type, unlike get, which gives one.
     */
    Set j(Class type);
}
