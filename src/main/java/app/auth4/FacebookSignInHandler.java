/*
 * Runs a Facebook login for the auth flow. e() builds the read-permission list and registers a
 * per-instance C_2 callback under the Login request code, and b() removes it again. h() checks the
 * permissions, builds an s_2 request with a code challenge, logs a start event and launches
 * FacebookActivity. g() routes the activity result to the instance callback, or else to the shared
 * static one.
 */
package app.auth4;

import A4.W_2;

import J4.B_2;
import J4.C_2;
import J4.D_2;
import J4.E_2;
import J4.H_2;
import J4.s_2;
import J4.t_2;
import J4.w_2;

import O4.n_2;

import X9.m_2;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import app.ui3.L_2;
import app.ui3.M_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import l4.r_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSignInHandler extends n_2 {
    /**
     * Set by e() and read by h(); it stays null until e() runs, and h() then skips the permission
     * check.
     */
    public ArrayList<String> permissions;
    public final M_2 loginResultCallback;
    public final A4.i_2 callbackManager;


    public FacebookSignInHandler(Application application) {
        super(application);
        loginResultCallback = new M_2(this);
        callbackManager = new A4.i_2();
    }

    @Override
    public void b() {
        super.b();
        LoginManager loginManager = LoginManager.a();
        A4.i_2 callbackManager = this.callbackManager;
        if (!(callbackManager instanceof A4.i_2))
            throw new r_2("Unexpected CallbackManager, please use the provided Factory.");
        int id = A4.h_2.Login.a();
        // Removes the C_2 callback that e() stored under the same Login request code, so later
        // results for that code no longer reach this handler.
        callbackManager.a.remove(id);

    }

    @Override
    public void e() {
        List<String> permList = ((M4.c_2) f).a().getStringArrayList("extra_facebook_permissions");
        // A missing extra counts as an empty list, and the copy is then extended without
        // duplicates. For example, [user_friends] becomes [user_friends, email, public_profile],
        // and null becomes [email, public_profile].
        ArrayList<String> permissions = new ArrayList<>(permList == null ? Collections.emptyList() : permList);
        if (!permissions.contains("email"))
            permissions.add("email");
        if (!permissions.contains("public_profile"))
            permissions.add("public_profile");
        this.permissions = permissions;
        LoginManager loginManager = LoginManager.a();
        A4.i_2 callbackManager = this.callbackManager;
        if (!(callbackManager instanceof A4.i_2))
            throw new r_2("Unexpected CallbackManager, please use the provided Factory.");
        int id = A4.h_2.Login.a();
        C_2 callback = new C_2(loginManager, loginResultCallback);
        // Keyed by the Login request code so that g() finds it when the activity result for that
        // code arrives.
        callbackManager.a.put(id, callback);

    }

    @Override
    public void g(int requestCode, int resultCode, Intent data) {
        A4.i_2 callbackManager = this.callbackManager;
        // The per-instance map is checked first. Only when it has no entry is the shared static
        // map read, under the A4.i_2.b lock that h() also holds when writing to it. A code found
        // in neither map is dropped.
        A4.g_2 callback = (A4.g_2) callbackManager.a.get(requestCode);
        if (callback == null) {
            synchronized (A4.i_2.b) {
                callback = (A4.g_2) A4.i_2.c.get(requestCode);
            }
            if (callback != null)
                callback.a(data, resultCode);
        }
        else
            callback.a(data, resultCode);
    }

    @Override
    public void h(FirebaseAuth auth, P4.c_2 activity, String appName) {
        final int theme = activity.x().d;
        final int themeId = W_2.g0;
        // A theme of 0 in the config is replaced by a fixed resource id before the login starts.
        W_2.g0 = theme == 0 ? 2132018442 : theme;

        LoginManager loginManager = LoginManager.a();

        // make sure that permissions are valid
        final ArrayList<String> permissions = this.permissions;
        if (permissions != null) {
            for (final String permission : permissions) {
                G4.a_2 helper = LoginManager.f;
                // Any permission for which G4.a_2.h returns true stops the login with r_2 before a
                // request is built.
                if (G4.a_2.h(permission))
                    throw new r_2(L_2.n("Cannot pass a publish or manage permission (", permission, ") to a request for read authorization"));
            }
        }
        w_2 request = new w_2(permissions) ;
        String codeVerifier = request.c;
        String codeChallenge;
        J4.a_2 codeMethod = J4.a_2.S256;
        try {
            // If s4.l_2.c throws r_2, the verifier itself is sent as the challenge and the method
            // drops from S256 to PLAIN, so the request can still be built.
            codeChallenge = s4.l_2.c(codeVerifier);
        } catch (r_2 ex) {
            codeChallenge = codeVerifier;
            codeMethod = J4.a_2.PLAIN;
        }
        Set<String> permissions2 = m_2.o0(request.a);

        s_2 loginClient = new s_2(loginManager.a, permissions2, loginManager.b,
                loginManager.d, l4.w_2.b(), UUID.randomUUID().toString(),
                loginManager.e, request.b, request.c, codeChallenge, codeMethod);
        Date date = l4.a_2.f0;
        // These flags are reset on every attempt. Because g0 is false here, the start event below
        // is always named fb_mobile_login_start.
        loginClient.f = m7.e_2.d0();
        loginClient.d0 = null;
        loginClient.e0 = false;
        loginClient.g0 = false;
        loginClient.h0 = false;

        // log the start of the login attempt
        B_2 loginLogger = E_2.a.a(activity);
        if (loginLogger != null) {
            String eventName = loginClient.g0 ? "foa_mobile_login_start" : "fb_mobile_login_start";
            // When F4.a_2.b(loginLogger) is true, no start event is logged. Any Throwable raised
            // while logging goes to F4.a_2.a and does not stop the login.
            if (!F4.a_2.b(loginLogger)) {
                try {
                    Bundle parameters = J4.c_2.j(loginClient.e);
                    try {
                        // A JSONException while filling extras leaves 6_extras unset, but the
                        // event is still logged after the catch.
                        JSONObject extras = new JSONObject();
                        extras.put("login_behavior", loginManager.a.toString());
                        extras.put("request_code", A4.h_2.Login.a());
                        extras.put("permissions", TextUtils.join(",", loginClient.b));
                        extras.put("default_audience", loginManager.b.toString());
                        extras.put("isReauthorize", loginClient.f);
                        String facebookVersion = loginLogger.c;
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion);
                        }
                        H_2 targetApp = loginClient.f0;
                        if (targetApp != null) {
                            extras.put("target_app", targetApp.a);
                        }
                        parameters.putString("6_extras", extras.toString());
                    } catch (JSONException ignored) {
                    }
                    loginLogger.b.a(parameters, eventName);
                } catch (Throwable error) {
                    F4.a_2.a(loginLogger, error);
                }
            }
        }

        // register the static result callback once
        m7.e_2 lock = A4.i_2.b;
        A4.h_2 requestType = A4.h_2.Login;
        int requestCode = requestType.a();
        D_2 resultCallback = new D_2(loginManager);
        synchronized (lock) {
            HashMap staticCallbacks = A4.i_2.c;
            // Only the first registration for the Login code is stored, so later logins reuse the
            // D_2 already in the static map that g() falls back to.
            if (!staticCallbacks.containsKey(requestCode)) {
                staticCallbacks.put(requestCode, resultCallback);
            }
        }
        Intent intent = new Intent();
        intent.setClass(l4.w_2.a(), FacebookActivity.class);
        intent.setAction(loginClient.a.toString());
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", loginClient);
        intent.putExtra("com.facebook.LoginFragment:Request", bundle);
        // A null from resolveActivity and an ActivityNotFoundException both fall through to the
        // error below; only a successful start returns.
        if (l4.w_2.a().getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                activity.startActivityForResult(intent, requestType.a());
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        r_2 error = new r_2("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
        // The failure is first reported to LoginManager.b with t_2.ERROR and the request, and then
        // the same r_2 is thrown to the caller.
        LoginManager.b(activity, t_2.ERROR, null, error, false, loginClient);
        throw error;
    }
}
