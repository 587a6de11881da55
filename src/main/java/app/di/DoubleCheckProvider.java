package app.di;

import app.instances.InstanceProvider;

/**
 * Wraps a provider so its first result is created lazily, once, and then returned on every later
 * call.
 */
public final class DoubleCheckProvider implements InstanceProvider {
    public static final Object UNSET = new Object();

    public volatile InstanceProvider factory;

    public volatile Object value;

    /**
     * An existing wrapper is returned as is, so a provider is never wrapped twice.
     */
    public static InstanceProvider doubleCheck(Provider provider) {
        // Provider and this class are unrelated types, so the check goes through Object.
        if ((Object) provider instanceof DoubleCheckProvider) {
            return provider;
        }
        DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
        doubleCheckProvider.value = UNSET;
        doubleCheckProvider.factory = provider;
        return doubleCheckProvider;
    }

    @Override
    public Object get() {
        Object result = value;
        // Fast path without locking; volatile fields make a value set by another thread visible
        // here.
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    result = factory.get();
                    // Double-check that the provider did not scope the instance.
                    Object previousValue = value;
                    // The factory may call get() recursively and set the value first; a different
                    // result then means a circular dependency.
                    if ((previousValue != UNSET) && (previousValue != result)) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively "
                                        + "returning different results: "
                                        + previousValue
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }
                    // A null result is cached like any other, since only UNSET triggers creation.
                    value = result;
                    // Null out the reference to the provider. We are never going to need it again,
                    // so we can make it eligible for GC.
                    factory = null;
                }
            }
        }
        return result;
    }
}
