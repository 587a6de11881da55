package profile;

import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

/** A screen that shows the signed-in user's profile. */
public interface ProfileScreen {
    /**
     * An interface field, so it is implicitly public static final and equals 0.
     */
    int DEFAULT_ID = 0;

    void showProfile(BelsatroMyProfile profile);
}
