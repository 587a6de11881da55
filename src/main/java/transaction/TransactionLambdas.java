package transaction;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;

import data.loader.CacheFactory;

import io.realm.Realm;

/** Realm reads of several screens, one case per kind. */
public final class TransactionLambdas implements BelsatroRealmHelper.BelsatroTransaction {
    public final int kind;

    public TransactionLambdas(int kind) {
        this.kind = kind;
    }

    @Override
    public Object runTransaction(Realm realm) {
        // Only kind 15 is handled; any other kind throws.
        switch (kind) {
            // copyFromRealm detaches the results, so the list stays usable after the realm closes.
            case 15:
                // The stored apps other than this one, copied out of the realm for the app key screen's list.
                return realm.copyFromRealm(realm.where(BelsatroAppData.class).notEqualTo("key", CacheFactory.getDefaultKey()).findAll());
            default:
                throw new IllegalStateException("TransactionLambdas kind " + kind);
        }
    }
}
