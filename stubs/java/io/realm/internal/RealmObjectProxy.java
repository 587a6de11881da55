// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm.internal;

/** Implemented by Realm's generated proxies; the in-memory store keeps the model classes themselves. */
public interface RealmObjectProxy {
    /**
     * Realm's own interface also declares realmGet$proxyState(); this stub declares only this
     * method.
     */
    void realm$injectObjectContext();
}
