package tasks;

import account.FetchRequest;

import app.net.FileParser;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.MyContestParticipation;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

import io.realm.Realm;

/**
 * Realm work of the user session, picked by kind:
 * 26 tells whether any user consent is stored, 27 sends the stored consents to the server when
 * there are some (FetchRequest reads them into its body), 29 deletes the signed-in user's data on
 * logout.
 */
public final class RealmTasks implements Realm.Transaction, BelsatroRealmHelper.BelsatroTransaction<Object>,
        BelsatroRealmHelper.TransactionResultListener<Object> {
    public final int kind;

    public RealmTasks(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        // Deletes every stored profile and participation, not only the signed-in user's rows.
        realm.delete(BelsatroMyProfile.class);
        realm.delete(MyContestParticipation.class);
    }

    @Override
    public Object runTransaction(Realm realm) {
        // A boxed Boolean, which onTransactionResult reads back.
        return realm.where(BelsatroUserConsentData.class).count() > 0L;
    }

    @Override
    public void onTransactionResult(Object result) {
        // Only a true result sends; false or null sends nothing.
        if (Boolean.TRUE.equals(result)) {
            new FetchRequest(new FileParser(0), new FileParser(0)).execute();
        }
    }
}
