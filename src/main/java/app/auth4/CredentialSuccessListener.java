/*
 * Turns a successful Task's M_2 result into one call to the g_2 handler's j method. It passes
 * false, the provider from pendingCredential.l(), the user, the result's c field and its new-user
 * flag.
 */
package app.auth4;

import O4.g_2;

import T7.M_2;

import com.google.android.gms.tasks.OnSuccessListener;

public final class CredentialSuccessListener implements OnSuccessListener {
    public final U1.c_2 pendingCredential;
    public final g_2 handler;
    public final int kind;

    public CredentialSuccessListener(g_2 handler, U1.c_2 pendingCredential, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.pendingCredential = pendingCredential;
    }

    @Override
    public void onSuccess(Object taskResult) {
        // Both branches take the same steps, so every kind value leads to the same handler call;
        // GoogleSignInHandler passes 1.
        int kind = this.kind;
        final U1.c_2 pendingCredential = this.pendingCredential;
        final g_2 handler = this.handler;
        M_2 authResult;
        switch (kind) {
            case 0 : {
                // The cast throws ClassCastException if the task yields anything but M_2.
                authResult = (M_2) taskResult;
                String providerId = pendingCredential.l();
                T7.e_2 user = authResult.a;
                boolean isNewUser = authResult.b.c;
                handler.j(false, providerId, user, authResult.c, isNewUser);
                break;
            }
            default: {
                authResult = (M_2) taskResult;
                String providerId = pendingCredential.l();
                T7.e_2 user = authResult.a;
                boolean isNewUser = authResult.b.c;
                handler.j(false, providerId, user, authResult.c, isNewUser);
                break;
            }
        }
    }
}
