package transaction;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;

import io.realm.Realm;

/** Realm reads of several screens, one case per kind. */
public final class TransactionLambdas implements BelsatroRealmHelper.BelsatroTransaction {
    public final int kind;

    public TransactionLambdas(int kind) {
        this.kind = kind;
    }

    @Override
    public Object runTransaction(Realm realm) {
        switch (kind) {
            case 15:
                // The stored apps, copied out of the realm for the app key screen's list.
                return realm.copyFromRealm(realm.where(BelsatroAppData.class).findAll());
            default:
                throw new IllegalStateException("TransactionLambdas kind " + kind);
        }
    }
}
