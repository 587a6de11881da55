package x5;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.sdk.callbacks.ConstructorSupplier;

/** Looks up an optional extractor extension's constructor (ExoPlayer's ExtensionLoader.ConstructorSupplier); k is the lookup. */
public interface i_2 extends ConstructorSupplier {
    /**
     * Returns a raw Constructor; each lookup failure keeps its own checked type.
     */
    Constructor k() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    @Override
    default Constructor<?> getConstructor() throws Exception {
        // getConstructor just delegates, so k's exceptions pass through as Exception.
        return k();
    }
}
