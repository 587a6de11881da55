package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for Firebase Authentication's signed-in user (firebase-auth is not served here): an
 * account of the in-memory user table in FirebaseAuth, signed in with one provider ("password"
 * for email accounts), which issues its own ID tokens.
 */
public class FirebaseUser implements UserInfo {
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    private static final long TOKEN_REFRESH_MARGIN_MS = 5 * 60 * 1000L;

    private final String uid;
    private final String email;
    private final String signInProvider;
    private final List<UserInfo> providerData;
    private String idToken;
    private long idTokenExpiry;

    FirebaseUser(String uid, String email, String signInProvider, String providerUid) {
        this.uid = uid;
        this.email = email;
        this.signInProvider = signInProvider;
        this.providerData = new ArrayList<>(Arrays.asList(this, new ProviderUserInfo(signInProvider, providerUid, email)));
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Uri getPhotoUrl() {
        // Always null here, as are name and phone; Firebase Authentication fills them when the
        // account has them.
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    /** This account ("firebase") first, then the provider it signs in with. */
    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    /** Links another provider's credential to this account; the result signs in as this user. */
    public synchronized Task<AuthResult> linkWithCredential(AuthCredential credential) {
        // A credential already used by another account always links here; Firebase Authentication
        // fails that with FirebaseAuthUserCollisionException.
        for (UserInfo info : providerData) {
            if (info != this && info.getProviderId().equals(credential.getProvider())) {
                return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                        "User has already been linked to the given provider."));
            }
        }
        // This entry takes this account's uid, where the service records the provider's own
        // account id.
        providerData.add(new ProviderUserInfo(credential.getProvider(), uid, email));
        return Tasks.forResult(() -> this);
    }

    /**
     * The current ID token, a new one when asked to refresh or when the current one ends within
     * five minutes. It is JWT-shaped and unsigned: "sub" is the uid, "exp" an hour after "iat".
     */
    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis();
        if (forceRefresh || idToken == null || now >= idTokenExpiry - TOKEN_REFRESH_MARGIN_MS) {
            idTokenExpiry = now + TOKEN_LIFETIME_MS;
            idToken = issueToken(now / 1000L, idTokenExpiry / 1000L);
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    private String issueToken(long issuedAt, long expiry) {
        JSONObject claims = new JSONObject();
        try {
            claims.put("sub", uid);
            claims.put("user_id", uid);
            claims.put("email", email);
            claims.put("iat", issuedAt);
            claims.put("exp", expiry);
            claims.put("firebase", new JSONObject().put("sign_in_provider", signInProvider));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** The user's account at its sign-in provider. */
    private static final class ProviderUserInfo implements UserInfo {
        private final String providerId;
        private final String uid;
        private final String email;

        ProviderUserInfo(String providerId, String uid, String email) {
            this.providerId = providerId;
            this.uid = uid;
            this.email = email;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public Uri getPhotoUrl() {
            return null;
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public String getPhoneNumber() {
            return null;
        }
    }
}
