/*
 * Starts EmailActivity for request code 106 and reports what comes back through f. That is either
 * the M4.i_2 response parsed from the intent or, if none could be read, N4.h_2.a wrapping
 * N4.j_2(0).
 */
package app.auth4;

import O4.n_2;

import android.app.Application;
import android.content.Intent;

import com.firebase.ui.auth.ui.email.EmailActivity;
import com.google.firebase.auth.FirebaseAuth;

public final class EmailSignInHandler extends n_2 {

    public EmailSignInHandler(Application application) {
        super(application);
    }

    @Override
    public void g(int requestCode, int resultCode, Intent data) {
        // A result with code 5 ends here without any call to f, whatever its request code.
        if (resultCode == 5) {
            return;
        }
        if (requestCode != 106)
            return;

        final M4.i_2 response = M4.i_2.b(data);
        if (response == null)
            f(N4.h_2.a(new N4.j_2(0)));
        else
            f(N4.h_2.c(response));
    }

    @Override
    public void h(FirebaseAuth auth, P4.c_2 activity, String appName) {
        final N4.c_2 config = activity.x();
        activity.startActivityForResult(P4.c_2.u(activity, EmailActivity.class, config), 106);
    }
}
