/*
 * Keeps the signed-in user's state (user ID, token, anonymous flag and followed topic IDs) in the
 * BelsatroSettings key-value store, and reads the user's profile from Realm. The login methods
 * return success at once when a non-anonymous user is already logged in; otherwise they run a
 * registration request through BelsatroApi and pass its outcome to the caller's listener.
 * updateMyProfile stores the ID, anonymous flag and token from a received profile, then dispatches
 * an event. logout clears the stored values and queues deletion of profile and contest records.
 * isProfileFilled keeps only a true result in memory, and updateMyProfile and logout reset it.
 */
package com.belsatro.sdk.service.settings;

import android.os.Message;
import android.text.TextUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.MyContestParticipation;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.BelsatroEventService;
import com.belsatro.sdk.service.BelsatroLoginListener;
import com.belsatro.sdk.service.BelsatroProviderRegisterListener;
import com.belsatro.sdk.service.log.BelsatroLogService;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.request.ProviderError;
import com.belsatro.sdk.service.web.request.location.FetchSingleCity;
import com.belsatro.sdk.service.web.request.user.ProviderAnonymousRegistrationRequest;
import com.belsatro.sdk.service.web.request.user.ProviderEmailRegistrationRequest;
import com.belsatro.sdk.service.web.request.user.ProviderRegistrationRequest;
import com.belsatro.sdk.service.web.request.user.ProviderTokenRegistrationRequest;
import com.belsatro.sdk.service.web.request.user.UpdateProfile;
import com.belsatro.sdk.util.BelsatroValues;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Response;

public class BelsatroUserSettings extends BelsatroLogService {

    /**
     * Keys under which the user values are stored in BelsatroSettings.
     */
    static final String USER_TOKEN = "belsatro_user_token";
    static final String USER_ID = "belsatro_user_id";
    static final String IS_ANONYMOUS = "belsatro_is_anonymous";
    static final String TOPIC_FOLLOW_SET = "belsatro_topic_follow_set";

    /**
     * Three states: null means not yet computed, false is recomputed on every isProfileFilled
     * call, and true is reused until it is reset to null.
     */
    private Boolean isProfileFilled = null;

    BelsatroUserSettings() {
    }

    /**
     * The settings values are cleared at once, but the Realm deletion is queued with
     * runTransactionAsync, so it may not have finished when this method returns.
     */
    private void clearUserData() {
        setToken(null);
        setIsAnonymous(null);
        setUserID(null);
        isProfileFilled = null;
        // Deletes every BelsatroMyProfile and MyContestParticipation object in Realm, not only
        // those of the current user.
        BelsatroRealmHelper.transaction(realm -> {
            realm.delete(BelsatroMyProfile.class);
            realm.delete(MyContestParticipation.class);
        }).runTransactionAsync();
    }

    /**
     * If the city is already in the given realm, this returns the result of copyToRealmOrUpdate,
     * which Realm allows only inside a write transaction. Otherwise it returns null at once and
     * starts a fetch; on success the city is set on the stored profile in a separate asynchronous
     * transaction. A caller that gets null therefore cannot tell whether the fetch will succeed.
     */
    public BelsatroCityData addCityToProfile(Realm realm, String cityID) {
        BelsatroCityData city = BelsatroCityData.getCity(realm, cityID);

        if (city != null) {
            return realm.copyToRealmOrUpdate(city);
        }
        //API for getting cities by ID
        new FetchSingleCity(cityID)
                .setOnSuccessListener(() -> {
                    // getMyProfile returns a detached copy, so the city change is written back
                    // only through the copyToRealmOrUpdate call below. The city is looked up again
                    // in this transaction's realm, not in the caller's.
                    BelsatroRealmHelper.transaction(r -> {
                        BelsatroMyProfile profile = getMyProfile(r);
                        if (profile != null) {
                            profile.setCityData(BelsatroCityData.getCity(r, cityID));
                            r.copyToRealmOrUpdate(profile);
                        }

                    }).runTransactionAsync();
                }).runRequest();
        return null;
    }

    /**
     * Works on the copy returned by getTopicFollowSet and saves it only when the ID is new. An
     * empty ID, or one already followed, leaves the store untouched.
     */
    public void addTopicFollow(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        Set<String> set= getTopicFollowSet();
        if (set.contains(id)) {
            return;
        }

        set.add(id);
        setTopicFollowSet(set);
    }

    /**
     * The checks run in order and stop at the first that fails: a gender must be selected, then a
     * birthday or a non-empty age group, then a city. Example: gender set, birthday null and age
     * group "" gives false, and the city is never checked.
     */
    boolean checkIsProfileFilled(BelsatroMyProfile profile) {
        if (profile == null) {
            return false;
        }

        boolean filled = BelsatroValues.BelsatroGender.getGender(profile.getGender()) != BelsatroValues.BelsatroGender.NO_GENDER_SELECTED;

        if (filled) {
            filled = profile.getBirthDay() != null || !TextUtils.isEmpty(profile.getAgeGroup());
        }

        if (filled) {
            filled = profile.getCityData() != null;
        }

        return filled;
    }

    /**
     * Looks the profile up by the stored user ID. A null result is logged as a warning and
     * returned as is; otherwise a detached copy is returned, whose changes reach Realm only if it
     * is copied back.
     */
    public BelsatroMyProfile getMyProfile(Realm realm) {
        BelsatroMyProfile profile = BelsatroMyProfile.getMyProfile(realm, getMyUserID());

        if (profile == null) {
            w("MyProfile is null");
        } else {
            profile = realm.copyFromRealm(profile);
        }

        return profile;
    }

    public String getMyUserID() {
        return BelsatroSettings.getInstance().loadString(USER_ID, null);
    }

    public String getToken() {
        return BelsatroSettings.getInstance().loadString(USER_TOKEN, null);
    }

    /**
     * A new HashSet is returned, so a caller's edits change nothing stored until the set is passed
     * to setTopicFollowSet.
     */
    public Set<String> getTopicFollowSet() {
        return new HashSet<>(BelsatroSettings.getInstance().loadSet(TOPIC_FOLLOW_SET));
    }

    public boolean isAnonymous() {
        // Defaults to false when nothing is stored, including after clearUserData stores null.
        return BelsatroSettings.getInstance().loadBoolean(IS_ANONYMOUS, false);
    }

    /**
     * Both the stored ID and the stored token must be non-empty; either one alone does not count
     * as logged in.
     */
    public boolean isLoggedIn() {
        String userID = getMyUserID();
        String workingToken = getToken();
        return !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(workingToken);
    }

    public boolean isProfileFilled() {
        // A cached true skips the Realm read. A null or false value is computed again from the
        // current profile.
        if (isProfileFilled == null || !isProfileFilled) {
            // Only a filled result is cached; it is reset on logout and when the profile is
            // updated, so another user's profile is checked again.
            isProfileFilled = (Boolean) BelsatroRealmHelper.transaction(realm -> checkIsProfileFilled(getMyProfile(realm))).getData();
        }
        d("isProfileFilled: %s", isProfileFilled);
        return isProfileFilled;
    }

    /**
     * Only a logged-in, non-anonymous user returns early. An anonymous user goes on to the
     * provider request. The error reported to the listener is a fixed message, whatever the code.
     */
    public void loginProvider(String providerID, String token, ProviderRegistrationRequest.ProviderPayloadBuilder payloadBuilder, BelsatroLoginListener listener) {
        if (isLoggedIn() && !isAnonymous()) {
            listener.loginSuccess();
            return;
        }

        BelsatroApi.getInstance()
                .runCommand(new ProviderRegistrationRequest(providerID, token, payloadBuilder) {
                    // The parent handler runs first, so the listener is told only after the
                    // request's own handling has finished.
                    @Override
                    public void onError(int code, Response response) {
                        super.onError(code, response);
                        listener.loginError(code, "Belsatro server login failed");
                    }

                    @Override
                    public void onSuccess(int code, Response response) {
                        super.onSuccess(code, response);
                        listener.loginSuccess();
                    }
                });
    }

    /**
     * An empty altProviderID fails synchronously with code -1 and sends no request. An anonymous
     * session already logged in succeeds with code 0. A non-anonymous session is logged out first,
     * which clears its stored data, and an anonymous registration is then sent.
     */
    public void loginProviderAnonymous(String altProviderID, BelsatroProviderRegisterListener listener) {
        if (TextUtils.isEmpty(altProviderID)) {
            w("loginProviderAnonymous: altProviderID is empty");
            ProviderError providerError = new ProviderError();
            providerError.setCode("internal error");
            listener.onRegisterFail(-1, providerError);
            return;
        }

        if (isLoggedIn()) {
            if (isAnonymous()) {
                listener.onRegisterSuccess(0);
                return;
            } else {
                logout();
            }
        }

        BelsatroApi.getInstance()
                .runCommand(new ProviderAnonymousRegistrationRequest(altProviderID) {
                    @Override
                    public void handleRegisterErrors(int code, ProviderError providerError) {
                        super.handleRegisterErrors(code, providerError);
                        listener.onRegisterFail(code, providerError);
                    }

                    @Override
                    public void onSuccess(int code, Response response) {
                        super.onSuccess(code, response);
                        listener.onRegisterSuccess(code);
                    }
                });
    }

    /**
     * Same early return as loginProvider. Code 0 tells the listener that no request was sent.
     */
    public void loginProviderEmail(String email, String password, String altProviderID, BelsatroProviderRegisterListener listener) {
        if (isLoggedIn() && !isAnonymous()) {
            listener.onRegisterSuccess(0);
            return;
        }

        BelsatroApi.getInstance()
                .runCommand(new ProviderEmailRegistrationRequest(email, password, altProviderID) {
                    @Override
                    public void handleRegisterErrors(int code, ProviderError providerError) {
                        super.handleRegisterErrors(code, providerError);
                        listener.onRegisterFail(code, providerError);
                    }

                    @Override
                    public void onSuccess(int code, Response response) {
                        super.onSuccess(code, response);
                        listener.onRegisterSuccess(code);
                    }
                });
    }

    /**
     * Same early return as loginProviderEmail, reporting code 0 when no request is sent.
     */
    public void loginProviderToken(String providerID, String token, String altProviderID, BelsatroProviderRegisterListener listener) {
        if (isLoggedIn() && !isAnonymous()) {
            listener.onRegisterSuccess(0);
            return;
        }

        BelsatroApi.getInstance()
                .runCommand(new ProviderTokenRegistrationRequest(providerID, token, altProviderID) {
                    @Override
                    public void handleRegisterErrors(int code, ProviderError providerError) {
                        super.handleRegisterErrors(code, providerError);
                        listener.onRegisterFail(code, providerError);
                    }

                    @Override
                    public void onSuccess(int code, Response response) {
                        super.onSuccess(code, response);
                        listener.onRegisterSuccess(code);
                    }
                });
    }

    public void logout() {
        // When not logged in, nothing is cleared, so leftover Realm records and the cached
        // isProfileFilled value stay as they are.
        if (!isLoggedIn()) {
            return;
        }

        clearUserData();
    }

    /**
     * The reverse of addTopicFollow: an empty ID, or one not followed, leaves the store untouched.
     */
    public void removeTopicFollow(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        Set<String> set= getTopicFollowSet();
        if (!set.contains(id)) {
            return;
        }

        set.remove(id);
        setTopicFollowSet(set);
    }

    /**
     * Takes a boxed Boolean so clearUserData can store null.
     */
    public void setIsAnonymous(Boolean value) {
        BelsatroSettings.getInstance().storeBoolean(IS_ANONYMOUS, value);
    }

    void setToken(String token) {
        BelsatroSettings.getInstance().storeString(USER_TOKEN, token);
    }

    void setTopicFollowSet(Set<String> topics) {
        BelsatroSettings.getInstance().storeSet(TOPIC_FOLLOW_SET, topics);
    }

    public void setUserID(String userID) {
        BelsatroSettings.getInstance().storeString(USER_ID, userID);
    }

    /**
     * The user ID is stored before the event is built, so the message payload read back from
     * settings is this profile's ID. The filled-profile cache is reset, so the next check uses the
     * new profile.
     */
    public void updateMyProfile(BelsatroMyProfile profile) {
        if (profile == null) return;

        setUserID(profile.getUserID());
        isProfileFilled = null;

        Boolean isAnonymous = profile.isAnonymous();
        setIsAnonymous(isAnonymous);

        String pass = profile.getPass();
        // A profile with no pass keeps the previously stored token, rather than clearing it.
        if (!TextUtils.isEmpty(pass)) setToken(pass);

        // Notify listeners that the profile has been updated
        Message message = Message.obtain();
        message.what = 2;
        message.obj = getMyUserID();
        BelsatroEventService.getInstance().dispatchEvent(message);
    }

    /**
     * Sends an UpdateProfile command built with the image; updateProfileToServer sends one built
     * with no arguments.
     */
    public void updateProfileImage(String image) {
        BelsatroApi.getInstance().runCommand(new UpdateProfile(image));
    }

    public void updateProfileToServer() {
        BelsatroApi.getInstance().runCommand(new UpdateProfile());

    }
}
