package transactions;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

/**
 * Database reads of the contest screens, picked by kind. Kind 16: a detached copy of the
 * participant as stored now, or null when it is gone.
 */
public final class TransactionTask implements BelsatroRealmHelper.BelsatroTransaction {
    public final int kind;
    public final Object owner;
    public final Object value;

    public TransactionTask(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object runTransaction(Realm realm) {
        // value must be a BelsatroParticipantData whatever the kind; its key finds the stored row.
        BelsatroParticipantData participant = (BelsatroParticipantData) this.value;
        BelsatroParticipantData stored = BelsatroRealmHelper.getWithPrimaryKey(realm, BelsatroParticipantData.class, participant.getKey());
        // The copy stays usable after this transaction's realm closes.
        return stored == null ? null : realm.copyFromRealm(stored);
    }
}
