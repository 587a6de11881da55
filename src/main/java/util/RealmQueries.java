package util;

import io.realm.Realm;
import io.realm.RealmModel;

/** Small Realm lookups. */
public final class RealmQueries {
    private RealmQueries() {
    }

    /** The first stored object of the class whose field equals the value, or null. */
    public static RealmModel findFirst(Realm realm, Class<? extends RealmModel> clazz, String field, String value) {
        // Null when nothing matches; the realm must be open on the calling thread.
        return realm.where(clazz).equalTo(field, value).findFirst();
    }
}
