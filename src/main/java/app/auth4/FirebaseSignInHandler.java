/*
 * Signs in through FirebaseAuth and reports progress and the outcome through f. e() resolves the
 * FirebaseAuth instance for the configured app name, and h() then either reuses the current user
 * or requests a new sign-in. e() must run before h(), since h() reads the firebaseAuth field that
 * e() sets.
 */
package app.auth4;

import O4.n_2;

import S7.q_2;

import T7.M_2;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Set;

public final class FirebaseSignInHandler extends n_2 {
    public FirebaseAuth firebaseAuth;

    public FirebaseSignInHandler(Application application) {
        super(application);
    }

    @Override
    public void e() {
        String appName = ((N4.c_2) f).a;
        Set apps = M4.e_2.c;
        firebaseAuth = M4.e_2.a(K7.i_2.f(appName)).b;
    }

    @Override
    public void g(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void h(FirebaseAuth auth, P4.c_2 activity, String appName) {
        f(N4.h_2.b());

        Task result;
        FirebaseAuth firebaseAuth = this.firebaseAuth;
        q_2 currentUser = firebaseAuth.f;
        // A current user for which B() is true is wrapped in an already completed task. No sign-in
        // request is made, and AuthResultListener handles both paths in the same way.
        if (currentUser != null && currentUser.B()) {
            T7.e_2 user = (T7.e_2) firebaseAuth.f;
            user.d0 = false;
            result = Tasks.forResult(new M_2(user));
        } else {
            S7.h_2 signInRequest = new S7.h_2(firebaseAuth);
            String appId = firebaseAuth.k;
            result = firebaseAuth.e.zza(firebaseAuth.a, signInRequest, appId);
        }

        result.addOnSuccessListener(new AuthResultListener(this)).addOnFailureListener(new AuthResultListener(this));
    }
}
