package app.login.ui;

import S7.L_2;
import S7.P_2;

import android.view.View;
import android.widget.LinearLayout;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.google.firebase.auth.FirebaseAuth;

import app.base.BaseActivity;
import result.ActivityResultData;

/**
 * Email/password provider; it has no view of its own, since the screen shows the form.
 */
public class EmailProvider extends AuthProvider {

    @Override
    public final String getProviderId() {
        return "email";
    }

    @Override
    public final View createView(LinearLayout parent) {
        return null;
    }

    @Override
    public final void bindView(BaseActivity activity) {
    }

    @Override
    public final boolean isAvailable(BelsatroAppData provider) {
        // Missing app data or profile means the email method is unavailable.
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
    public final void onActivityResult(ActivityResultData activityResultData) {

    }

    public EmailProvider signInWithEmail(String userEmail, String userPassword) {

        final FirebaseAuth firebase = FirebaseAuth.getInstance();
        final String email = userEmail;
        final String password = userPassword;
        o4.d_2.g(email);
        o4.d_2.g(password);
        final String apiKey = firebase.k;
        // Request starts immediately; the method returns this so the caller can attach listeners.
        final L_2 emailSignInRequest = new L_2(firebase, email, false, null, password, apiKey);
        emailSignInRequest.m(firebase, apiKey, firebase.n).addOnSuccessListener(new ProviderTaskListener(this, 0))
                .addOnFailureListener(new ProviderTaskListener(this, 1))
                .addOnCanceledListener(new ProviderTaskListener(this, 2));

        return this;

    }

    public EmailProvider createAccountWithEmail(String userEmail, String userPassword) {

        final FirebaseAuth firebase = FirebaseAuth.getInstance();
        final String email = userEmail;
        final String password = userPassword;
        o4.d_2.g(password);
        o4.d_2.g(email);

        // Note the argument order here differs from the sign-in request above.
        final P_2 emailSignUpRequest = new P_2(firebase, password, email, 1);
        // Kinds 3-5 mark account creation; success also goes through handleUser.
        emailSignUpRequest.m(firebase, firebase.k, firebase.o).addOnSuccessListener(new ProviderTaskListener(this, 3))
                .addOnFailureListener(new ProviderTaskListener(this, 4))
                        .addOnCanceledListener(new ProviderTaskListener(this, 5));
        return this;
    }
}
