/*
 * Receives a fetched Firebase ID token, logs that it arrived and puts the token text into the
 * screen's token field.
 */
package app.auth3;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.GetTokenResult;

public final class TokenSuccessListener implements OnSuccessListener<GetTokenResult> {

    public final AuthScreen screen;
    public final int action;

    public TokenSuccessListener(AuthScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public void onSuccess(GetTokenResult result) {
        // Action 0 comes from the sign-in result and any other value from the login button, and
        // both cases replace the field's text with the token.
        switch (action) {
            case 0: {
                screen.logVerbose("user ID token received");
                screen.tokenField.setText(result.getToken());
                break;
            }
            default: {
                screen.logVerbose("user ID token received");
                screen.tokenField.setText(result.getToken());
                break;
            }
        }
    }
}
