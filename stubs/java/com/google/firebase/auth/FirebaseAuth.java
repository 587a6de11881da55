package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): an
 * in-memory user table per FirebaseApp (email/password accounts and provider accounts); each call
 * completes its Task at once.
 */
public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private final FirebaseApp app;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, FirebaseUser> providerUsers = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app.getName());
            if (auth == null) {
                auth = new FirebaseAuth(app);
                INSTANCES.put(app.getName(), auth);
            }
            return auth;
        }
    }

    public FirebaseApp getApp() {
        return app;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            // Firebase Authentication fails this with FirebaseAuthUserCollisionException; a catch
            // of that subclass misses this plain FirebaseAuthException.
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        // No email format check here, unlike the service's ERROR_INVALID_EMAIL; the service's
        // weak-password failure is FirebaseAuthWeakPasswordException.
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid."));
        }
        return signIn(addEmailAccount(email, password));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null) {
            // Firebase Authentication gives FirebaseAuthInvalidUserException here and
            // FirebaseAuthInvalidCredentialsException for a wrong password; this stub gives the
            // base class for both.
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signIn(user);
    }

    /**
     * The service's side of the user table, as a backend with the project's credentials reaches it
     * (nobody signs in on the device): the uid of the email's account, made with this password when
     * the email is new; null when the account has another password.
     */
    public synchronized String emailAccountUid(String email, String password) {
        if (!users.containsKey(email)) addEmailAccount(email, password);
        return passwords.get(email).equals(password) ? users.get(email).getUid() : null;
    }

    private FirebaseUser addEmailAccount(String email, String password) {
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email, EmailAuthProvider.PROVIDER_ID, email);
        users.put(email, user);
        passwords.put(email, password);
        return user;
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    /**
     * The provider's sign-in page is where the user picks the account; with no page here, the
     * account is the one the provider's "login_hint" parameter names, and without one the sign-in
     * ends as a page the user closed. A provider account seen for the first time becomes a new user.
     */
    public synchronized Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String account = provider.customParameters.get("login_hint");
        if (account == null || account.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED", "The web operation was canceled by the user."));
        }
        String key = provider.getProviderId() + "/" + account;
        FirebaseUser user = providerUsers.get(key);
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString(), account.contains("@") ? account : null, provider.getProviderId(), account);
            providerUsers.put(key, user);
        }
        return signIn(user);
    }

    /** The sign-in methods of the email: "password" for an email account, then each provider account with that email. */
    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        List<String> methods = new ArrayList<>();
        if (users.containsKey(email)) {
            methods.add(EmailAuthProvider.PROVIDER_ID);
        }
        for (FirebaseUser user : providerUsers.values()) {
            if (email != null && email.equals(user.getEmail()) && !methods.contains(user.getProviderId())) {
                methods.add(user.getProviderId());
            }
        }
        return Tasks.forResult(() -> methods);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
