package nativecrash;

import java.util.concurrent.atomic.AtomicReference;

import inject.DeferredValue;

/** Stands for the native crash component until the deferred one is provided. */
public final class NativeComponentProxy implements NativeComponent {
    /**
     * Stays empty until the deferred component is provided, so read it each time instead of
     * caching it.
     */
    public final AtomicReference<NativeComponent> component = new AtomicReference<>();
    public final DeferredValue deferred;

    public NativeComponentProxy(DeferredValue deferred) {
        this.deferred = deferred;
    }
}
