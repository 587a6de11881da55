/*
 * Reports N4.h_2.b() and then starts a credential sign-in. When config is present and
 * V4.a_2.a(auth, config) holds, the request goes through V4.a_2's client with ContestLoadHandler;
 * otherwise it goes through auth.f with CredentialSuccessListener and ActionDispatcher.
 */
package app.auth4;

import J4.x_2;

import O4.g_2;

import app.contest.vote.ContestLoadHandler;
import app.vote.ActionDispatcher;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public final class GoogleSignInHandler extends g_2 {

    public GoogleSignInHandler(Application application) {
        super(application);
    }

    @Override
    public void h(FirebaseAuth auth, P4.c_2 activity, String appName) {
        f(N4.h_2.b());
        final N4.c_2 config = activity.x();

        U1.c_2 pendingCredential = i(appName, auth);
        Task authTask;
        // A null config skips the V4.a_2 check and goes straight to auth.f. activity.w() is called
        // on both paths before the task starts.
        if (config != null) {
            final V4.a_2 googleApi = V4.a_2.b();
            if (V4.a_2.a(auth, config)) {
                activity.w();
                googleApi.c(config).f(activity, pendingCredential).addOnSuccessListener(new ContestLoadHandler(this, false, pendingCredential)).addOnFailureListener(new x_2(this, 3));
                return;
            }
        }
        activity.w();
        authTask = auth.f(activity, pendingCredential);
        authTask.addOnSuccessListener(new CredentialSuccessListener(this, pendingCredential, 1)).addOnFailureListener(new ActionDispatcher(26, this, pendingCredential));
    }
}
