// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm;

/** Upgrades a stored schema. The in-memory store starts empty each process, so no migration is due. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
