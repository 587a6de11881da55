package com.belsatro.sdk.db.realm;

import io.realm.RealmConfiguration;

/**
 * Lets the app take over a schema migration the SDK cannot run; see BelsatroRealm.setMigrationOverride.
 */
public interface BelsatroMigrationOverride {
    /** Returns true when it set up the builder itself, so the SDK's own migration is not added. */
    boolean overrideMigration(RealmConfiguration.Builder builder, int lastDbVersion, int newDbVersion);
}
