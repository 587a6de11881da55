/*
 * Forwards a Task outcome to a FirebaseSignInHandler through handler.f. A failure becomes
 * N4.h_2.a(ex), and a success becomes an "anonymous" response carrying the new-user flag.
 */
package app.auth4;

import L0.r_2;

import T7.M_2;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class AuthResultListener implements OnSuccessListener, OnFailureListener {
    public final FirebaseSignInHandler handler;
    public AuthResultListener(FirebaseSignInHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Exception ex) {
        final N4.h_2 result = N4.h_2.a(ex);
        handler.f(result);
    }

    @Override
    public void onSuccess(Object authResult) {
        FirebaseSignInHandler firebaseSignInHandler = handler;
        // Read from the M_2 result's b.c field; the cast throws ClassCastException for any other
        // result type.
        boolean isNewUser = ((M_2) authResult).b.c;
        r_2 builder = new r_2(new N4.i_2("anonymous", null, null, null, null));
        builder.a = isNewUser;
        firebaseSignInHandler.f(N4.h_2.c(builder.c()));
    }
}
