package tasks;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;

/**
 * Database read of the image picker (kind 14): the images of the user key in arg, newest first.
 */
public final class RealmTask implements BelsatroRealmHelper.BelsatroTransaction<Object> {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public RealmTask(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public Object runTransaction(Realm realm) {
        // Reads images for any kind. arg must be the user key as a String, or the cast throws.
        return BelsatroImageData.getUserImages(realm, (String) arg);
    }
}
