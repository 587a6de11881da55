// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm.exceptions;

/** Thrown by copyToRealm and createObject when an object with the same primary key is stored. */
public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
