package app.sdk.callbacks;

import java.lang.reflect.Constructor;

/** Looks up the constructor of an optional extension class; throws ClassNotFoundException when the class is absent. */
public interface ConstructorSupplier {
    /**
     * Declared to throw Exception, so callers must also handle reflection failures besides a
     * missing class.
     */
    Constructor<?> getConstructor() throws Exception;
}
