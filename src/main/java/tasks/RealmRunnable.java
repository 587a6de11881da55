package tasks;

import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

import belsatro.sdk.core.UserSession;
import io.realm.Realm;

/** A Realm write; kind 21 saves the chosen city on the signed-in user's profile. */
public final class RealmRunnable implements Realm.Transaction {
    public final Object value;
    public final int kind;

    public RealmRunnable(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        // Any other kind does nothing.
        if (kind == 21) {
            BelsatroMyProfile profile = BelsatroMyProfile.getMyProfile(realm, UserSession.getUserKey());
            // Without a stored profile there is nothing to attach the city to.
            if (profile != null) {
                // copyToRealmOrUpdate stores or replaces the city by primary key and returns the
                // managed object that the profile must reference.
                profile.setCity(realm.copyToRealmOrUpdate((BelsatroCityLocationData) value));
            }
        }
    }
}
