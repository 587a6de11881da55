package com.belsatro.sdk.db.realm;

import io.realm.annotations.RealmModule;

/**
 * The SDK's Realm schema: every model class of the SDK, as a library module so an app can combine
 * it with its own.
 */
@RealmModule(library = true, allClasses = true)
public class BelsatroRealmModule {
}
