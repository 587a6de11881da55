/*
 * Keeps the signed-in user's state in preferences and Realm. handleLoginResult encrypts and stores
 * the tokens, saves the response in one synchronous transaction, then checks the access token
 * expiry and requests a refresh when it is near. Tokens are AES-encrypted with a key derived
 * lazily from a per-device secret and cached in aesKey, which encrypt and decrypt share. Profile
 * updates go to preferences, MessageBus and profileListeners; logout reverses this. A ProfileSync
 * connection mirrors the profile to Firebase once opened.
 */
package belsatro.sdk.core;

import com.google.firebase.auth.FirebaseUser;

import app.firebasesync.ProfileSync;
import app.firebasesync.ProfileUploadTransaction;

import logging.BasePresenter;
import logging.Logger2;

import util.StringUtils;

import app.event.dispatch.MessageBus;

import app.ui.util.ResultCallback;

import account.RefreshTokenRequest;

import app.sdk.task.AppDataInterceptTask;

import com.google.gson.stream.JsonReader;

import tasks.RealmTasks;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

public final class UserSession extends BasePresenter {

    /**
     * Null until openFirebaseConnection succeeds and reset to null by logout; while set, it blocks
     * a second connection.
     */
    public ProfileSync profileConnection;
    public SecretKeySpec aesKey;
    public final HashSet profileListeners = new HashSet<>();

    /**
     * syncProfileToFirebase does nothing while this is false.
     */
    public boolean profileSynced = false;

    /**
     * Created once and then reused, so the derived AES key stays the same across launches; a
     * different secret would leave stored tokens undecryptable.
     */
    public static String getOrCreateDeviceSecret() {
        String secret = BelsatroSdk.instance.preferences.getString("belsatro_device_secret", null);
        if (StringUtils.isEmpty(secret)) {
            secret = UUID.randomUUID().toString();
            BelsatroSdk.instance.preferences.putString("belsatro_device_secret", secret);
        }
        return secret;
    }

    public static String getUserKey() {
        return BelsatroSdk.instance.preferences.getString("belsatro_user_key", null);
    }

    public static boolean isAnonymous() {
        return BelsatroSdk.instance.preferences.getBoolean("belsatro_is_anonymous", false);
    }

    // token

    /**
     * Saves encrypted refresh token; an empty token clears the stored access and refresh tokens
     */
    public void storeRefreshToken(String refreshToken) {
        // Clearing also drops the access token, so an empty refresh token ends the session as seen
        // by isLoggedIn.
        if (StringUtils.isEmpty(refreshToken)) {
            BelsatroSdk.instance.preferences.putString("belsatro_user_access_token", null);
            BelsatroSdk.instance.preferences.putString("belsatro_user_refresh_token", null);
        } else {
            // Encrypted bytes are Base64-encoded with flags 0 (DEFAULT); getAccessToken reverses
            // this with Base64.DEFAULT and decrypt.
            byte[] encrypted = encrypt(refreshToken);
            String encodedRT = Base64.encodeToString(encrypted, 0);
            BelsatroSdk.instance.preferences.putString("belsatro_user_refresh_token", encodedRT);
        }
    }

    /**
     * Saves encrypted access token
     */
    public void storeAccessToken(String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            BelsatroSdk.instance.preferences.putString("belsatro_user_access_token", null);
        } else {
            byte[] encrypted = encrypt(accessToken);
            String encodedAT = Base64.encodeToString(encrypted, 0);
            BelsatroSdk.instance.preferences.putString("belsatro_user_access_token", encodedAT);
        }
    }

    public void onProfileUpdated(BelsatroMyProfile myProfile) {
        if (myProfile == null) return;
        String userKey = myProfile.getKey();

        BelsatroSdk.instance.preferences.putString("belsatro_user_key", userKey);

        Boolean isAnonymous = myProfile.isAnonymous();

        BelsatroSdk.instance.preferences.putBoolean("belsatro_is_anonymous", isAnonymous);

        String fullName = myProfile.getFullName();

        BelsatroSdk.instance.preferences.putString("belsatro_user_full_name", fullName);

        // Message.obtain takes a pooled message; what=2 tags it and obj carries the user key read
        // back from preferences, or stays null when none is stored.
        Message msg = Message.obtain();
        msg.what = 2;
        String key = getUserKey();
        if (key != null) msg.obj = key;
        MessageBus.instance.dispatchMessage(msg);

        // Listeners run after the broadcast, inside notifyProfileListeners' lock.
        notifyProfileListeners(myProfile);
    }

    public void syncProfileToFirebase() {
        if (!profileSynced) {
            warn("Waiting for first user database sync");
            return;
        }
        if (profileConnection != null) {
            debug("updateMyProfileToFirebase");
            ProfileSync connection = profileConnection;
            // A boolean resource gates the upload; when it is false, nothing is sent even with an
            // open connection.
            if (!BelsatroSdk.getBooleanRes(2131034122)) {
                Logger2.info("MyProfileFConnection", "Firebase user data disabled");
            } else {
                // The first task reads in Realm and the second receives its result; both get the
                // connection captured above, not the field.
                BelsatroRealmHelper.read(new ProfileUploadTransaction(connection, 0)).onResult(new ProfileUploadTransaction(connection, 1)).runTransactionAsync();
            }
        }
    }

    public void checkAccessToken2() {
        debug("checkAccessToken()");
        String accessToken = BelsatroSdk.instance.userSession.getAccessToken();
        if (StringUtils.isEmpty(accessToken)) {
            debug("Access token is empty");
            // Nothing to do
            return;
        }

        // Empty objects stay in place when decoding fails, so optInt below returns its 0 fallback
        // instead of throwing.
        JSONObject jwtHeader = new JSONObject();
        JSONObject jwtPayload = new JSONObject();

        // A JWT is header.payload.signature and only the first two parts are decoded; a token
        // without a dot makes split[1] throw, which the catch absorbs.
        String[] split = accessToken.split("\\.");
        try {
            byte[] decodedHeader = Base64.decode(split[0], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            byte[] decodedPayload = Base64.decode(split[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

            String jwtHeaderString = new String(decodedHeader, StandardCharsets.UTF_8);
            String jwtPayloadString = new String(decodedPayload, StandardCharsets.UTF_8);

            jwtHeader = new JSONObject(jwtHeaderString);
            jwtPayload = new JSONObject(jwtPayloadString);
        } catch (Exception e) {
            Logger2.log("C-JwtTokenHelper", "Error decoding JWT header and payload", 1, false);
        }


        int exp = jwtPayload.optInt("exp", 0);
        Date expTo = BelsatroUtil.time().parseUnixTimestamp(exp);
        long expires = expTo.getTime() - System.currentTimeMillis();
        debug("token expTo: %s", BelsatroUtil.time().logTime(expires));
        // Refresh when under 24 hours (86,400,000 ms) remain, e.g. a token expiring in 10 hours
        // gives expires of about 36,000,000 and triggers RefreshTokenRequest; an already expired
        // token gives a negative value and also triggers it.
        if (expires < TimeUnit.HOURS.toMillis(24)) {
            new RefreshTokenRequest().execute();
        }

        try {
            debug("AccessToken payload: %s", jwtPayload.toString(2));
        } catch (JSONException e) {
            error(e, "Error reading Access Token Payload");
        }
    }


    public String decrypt(byte[] data) {
        String result = null;
        try {
            // Any failure, such as a bad key, corrupt data or bad padding, is caught and logged,
            // and null is returned.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            if (aesKey == null) {
                String deviceSecret = getOrCreateDeviceSecret();
                // A random UUID string has 36 ASCII characters, so its first 32 give a 32-byte
                // key, i.e. AES-256.
                aesKey = new SecretKeySpec(deviceSecret.substring(0, 32).getBytes(), "AES");
            }
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] decrypted = cipher.doFinal(data);
            result = new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            error(e, "Error decrypting: %s", new String(data));
        }
        return result;
    }

    public byte[] encrypt(String plainMessage) {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            if (aesKey == null) {
                String deviceSecret = getOrCreateDeviceSecret();
                aesKey = new SecretKeySpec(deviceSecret.substring(0, 32).getBytes(), "AES");
            }
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            result = cipher.doFinal(plainMessage.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            error(e, "Error encrypting");
        }
        // Null when encryption failed.
        return result;
    }

    public String getAccessToken() {
        String accessToken = BelsatroSdk.instance.preferences.getString("belsatro_user_access_token", null);
        if (!StringUtils.isEmpty(accessToken)) {
            // A null from decrypt is returned as is, which isLoggedIn treats as logged out.
            byte[] data = Base64.decode(accessToken, Base64.DEFAULT);
            accessToken = decrypt(data);
        }
        return accessToken;
    }

    public BelsatroMyProfile loadMyProfile(Realm realm) {
        String userKey = getUserKey();
        BelsatroMyProfile myProfile = BelsatroMyProfile.getMyProfile(realm, userKey);
        if (myProfile == null) {
            warn("MyProfile is null");
        } else {
            // copyFromRealm returns an unmanaged copy, so the profile stays readable after this
            // realm is closed.
            myProfile = realm.copyFromRealm(myProfile);
        }
        return myProfile;
    }

    /**
     * Stores the tokens of the result and saves the result in the database.
     */
    public void handleLoginResult(JsonReader input) {

        JsonObject r = BelsatroUtil.api().readJsonObject(input);
        if (r == null) {
            warn("Unable to handle result, JSON is null");
            return;
        }

        // Reset stored tokens
        JsonElement accessToken = r.get("access_token");
        // Only tokens present in the response are replaced; a missing field keeps the stored
        // value, while an empty one clears it.
        if (accessToken != null) BelsatroSdk.instance.userSession.storeAccessToken(accessToken.getAsString());
        JsonElement refreshToken = r.get("refresh_token");
        if (refreshToken != null)
            BelsatroSdk.instance.userSession.storeRefreshToken(refreshToken.getAsString());

        // Runs synchronously, so the response is saved before the expiry check and before this
        // method returns.
        BelsatroRealmHelper.transaction((Realm.Transaction) new AppDataInterceptTask(r, 12)).runTransactionSync();

        checkAccessToken2();

    }

    public boolean isLoggedIn() {
        // Logged in when both a user key and an access token are stored
        String userKey = getUserKey();
        String accessToken = getAccessToken();
        return !(TextUtils.isEmpty(userKey) || TextUtils.isEmpty(accessToken));
    }

    public void logout() {
        if (isLoggedIn() == false)
            return;

        // A null argument clears both access and refresh tokens, so isLoggedIn is false from here
        // on.
        storeRefreshToken(null);

        if (profileConnection != null) {
            // Stop the Firebase sync and drop the reference, so openFirebaseConnection can create
            // a new one for the next user.
            profileConnection.onDestroy(null);
            profileConnection = null;
        }

        BelsatroSdk.instance.preferences.putBoolean("belsatro_is_anonymous", null);
        BelsatroSdk.instance.preferences.putString("belsatro_user_key", null);

        BelsatroRealmHelper.transaction((Realm.Transaction) new RealmTasks(29)).runTransactionAsync();

        // The pending action, if any, runs only after tokens, keys and connection are cleared.
        Runnable pendingAction = BelsatroSdk.instance.startScreenHelper.pendingAction;
        if (pendingAction != null) {
            pendingAction.run();
        }

        // Listeners get null to signal that no profile is loaded.
        notifyProfileListeners(null);

        // Event 10 is posted last, after tokens, preferences and listeners have been updated.
        MessageBus.instance.postEvent(10);
    }

    // listeners/callbacks


    @SuppressWarnings("unchecked")
    public void notifyProfileListeners(BelsatroMyProfile myProfile) {
        // Iteration holds the set's lock, so adding or removing a listener from another thread
        // waits until all have been called.
        synchronized (profileListeners) {
            for (Object o : profileListeners) {
                ResultCallback<BelsatroMyProfile> listener = (ResultCallback<BelsatroMyProfile>) o;
                if (listener != null) listener.onResult(myProfile);
            }
        }
    }

    public void openFirebaseConnection() {
        // Needs a logged-in user, no existing connection and a configured Firebase helper;
        // otherwise it returns without effect.
        if (!isLoggedIn() || profileConnection != null || BelsatroSdk.instance.sdkConfig.firebase == null)
            return;

        Logger2.log(tag, "openUserFirebaseConnection()", 0, false);

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        String userUID = null;
        if (firebaseUser != null) userUID = firebaseUser.getUid();
        // Without a signed-in Firebase user with a non-empty uid, no connection is made.
        if (StringUtils.isEmpty(userUID)) return;

        Logger2.info("MyProfileFConnection", "Firebase user[%s] connection created", userUID);

        profileConnection = new ProfileSync(userUID);
        profileConnection.startConnection(ProcessLifecycleOwner.get());
        profileConnection.updateListener = new AppDataInterceptTask(this, 11);
    }
}
