// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm;

import java.util.HashSet;

/** A set field of a model. */
public class RealmSet<E> extends HashSet<E> {
}
