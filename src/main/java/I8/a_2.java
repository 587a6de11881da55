package I8;

import inject.Provider;

/** Told when a deferred component's provider becomes available (Firebase's Deferred.DeferredHandler). */
public interface a_2 {
    /**
     * Called with the provider that has just become available.
     */
    void g(Provider provider);
}
