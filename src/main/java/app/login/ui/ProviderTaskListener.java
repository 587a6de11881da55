/*
 * Routes FirebaseAuth task outcomes to an EmailProvider. Every cancel calls reportException(null)
 * and every failure passes its exception on. On success, kinds 0 and 3 pass the AuthResult user to
 * handleUser, and any other kind calls notifyDone with false.
 */
package app.login.ui;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

public final class ProviderTaskListener implements OnSuccessListener, OnFailureListener, OnCanceledListener {

    private final EmailProvider provider;
    private final int kind;

    public ProviderTaskListener(EmailProvider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    public final void onCanceled() {
        // Cases 2 and 5 and the default all do the same thing, so kind does not change the cancel
        // outcome.
        switch(kind) {
            case 2:
                this.provider.reportException(null);
                break;
            case 5:
                provider.reportException(null);
                break;
            default:
                provider.reportException(null);
        }

    }

    public final void onFailure(Exception exception) {
        // Every kind reports the exception, so "email already in use" maps to -84 whichever task
        // failed.
        switch(kind) {
            case 1:
                provider.reportException(exception);
                break;
            case 4:
                provider.reportException(exception);
                break;
            default:
                provider.reportException(exception);
        }

    }

    public final void onSuccess(Object result) {
        switch(kind) {
            // Kinds 0 and 3 expect an AuthResult. Kinds without a user, such as kind 6 for
            // password reset, take the default and finish with false.
            case 0:
                this.provider.handleUser(((AuthResult) result).getUser());
                break;
            case 3:
                this.provider.handleUser(((AuthResult) result).getUser());
                break;
            default:
                this.provider.notifyDone(this.provider, false);
        }

    }

}
