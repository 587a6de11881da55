// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm;

/** Import options of copyToRealm; the in-memory store always writes every field. */
public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
