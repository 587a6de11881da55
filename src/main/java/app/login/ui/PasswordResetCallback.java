/*
 * Handles the password-reset result: success shows a toast, stops loading and goes back, while
 * failure only stops loading.
 */
package app.login.ui;

import android.widget.Toast;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import java.util.ArrayList;

public final class PasswordResetCallback implements DoneListener, ErrorListener {

    private final PasswordResetScreen host;

    public PasswordResetCallback(PasswordResetScreen host) {
        this.host = host;
    }

    @Override
    public final void onDone(AuthProvider provider, boolean signedUp) {
        Toast.makeText(this.host.getContext(), belsatro.sdk.core.BelsatroSdk.getStringRes(R.string.sdk_studio_password_forget_success), Toast.LENGTH_SHORT).show();
        host.setLoading(false);
        host.handleBackPressed();
    }

    @Override
    public final void onError(int code, ArrayList<String> errorList) {
        // No message is shown here; the error code and list are dropped.
        host.setLoading(false);
    }

}
