/*
 * Email and password provider built on FirebaseAuth. It has no view or activity-result step. Both
 * entry points start a Firebase task and return this provider at once, so the caller can set
 * doneListener and errorListener. Task outcomes go to ProviderTaskListener: kinds 0 to 2 for
 * sign-in and 3 to 5 for account creation. A successful task ends in handleUser.
 */
package app.login.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.google.firebase.auth.FirebaseAuth;

import app.base.BaseActivity;
import androidx.activity.result.ActivityResult;

public class EmailProvider extends AuthProvider {

    @Override
    public final String getProviderId() {
        return "email";
    }

    @Override
    public final View createView(LinearLayout parent) {
        // Returns null so that no email provider view is added to the form.
        return null;
    }

    @Override
    public final void bindView(BaseActivity activity) {
    }

    @Override
    public final boolean isAvailable(BelsatroAppData provider) {
        if (provider == null) {
            return false;
        }
        final StudioAppProfile app = provider.getStudioAppProfile();
        if (app == null) {
            return false;
        }
        if (app.getAuthMethods().isEmail()) {
            return true;
        }
       return false;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResultData) {

    }

    /**
     * Success (kind 0) passes the signed-in user to handleUser. Failure (kind 1) and cancel (kind
     * 2) reach reportException.
     */
    public EmailProvider signInWithEmail(String userEmail, String userPassword) {

        final FirebaseAuth firebase = FirebaseAuth.getInstance();
        final String email = userEmail;
        final String password = userPassword;
        firebase.signInWithEmailAndPassword(email, password).addOnSuccessListener(new ProviderTaskListener(this, 0))
                .addOnFailureListener(new ProviderTaskListener(this, 1))
                .addOnCanceledListener(new ProviderTaskListener(this, 2));

        return this;

    }

    /**
     * Success (kind 3) goes through handleUser. An email that is already registered fails with
     * code -84 through reportException.
     */
    public EmailProvider createAccountWithEmail(String userEmail, String userPassword) {

        final FirebaseAuth firebase = FirebaseAuth.getInstance();
        final String email = userEmail;
        final String password = userPassword;
        firebase.createUserWithEmailAndPassword(email, password).addOnSuccessListener(new ProviderTaskListener(this, 3))
                .addOnFailureListener(new ProviderTaskListener(this, 4))
                        .addOnCanceledListener(new ProviderTaskListener(this, 5));
        return this;
    }
}
